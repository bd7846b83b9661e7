// Stand-in for ByteDance's AppLog (Ocean Engine attribution SDK): reports nothing anywhere.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

public class AppLog {

    public static void init(Context context, InitConfig config) {
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    // 没有 OAID，观察者不会被回调
    public static void setOaidObserver(IOaidObserver observer) {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void onEventV3(String event, JSONObject params) {
    }
}
