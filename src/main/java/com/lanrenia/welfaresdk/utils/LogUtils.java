package com.lanrenia.welfaresdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK 日志，initLog 之前及 debug=false 时不输出
 */
public class LogUtils {
    private static boolean isDebug = false;
    private static String TAG = "7477SDK";

    public static void initLog(boolean debug, Context context, String tag) {
        isDebug = debug;
        if (tag != null) {
            TAG = tag;
        }
    }

    public static void d(String message) {
        if (isDebug) Log.d(TAG, message);
    }

    public static void i(String message) {
        if (isDebug) Log.i(TAG, message);
    }

    public static void e(String message) {
        if (isDebug) Log.e(TAG, message);
    }
}
