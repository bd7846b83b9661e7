// Stand-in for ByteDance's Hume channel reader: the APK here carries no Hume channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
