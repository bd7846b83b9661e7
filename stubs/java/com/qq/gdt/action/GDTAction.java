// Stand-in for Tencent GDT's user-action SDK (GDTAction): reports nothing anywhere.
package com.qq.gdt.action;

import android.content.Context;

public class GDTAction {

    public static void init(Context context, String userActionSetId, String appKey, String channel) {
    }

    public static void logAction(String action) {
    }

    public static void setUserUniqueId(String id) {
    }
}
