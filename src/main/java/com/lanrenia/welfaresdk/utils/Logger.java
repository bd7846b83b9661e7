package com.lanrenia.welfaresdk.utils;

import android.util.Log;

/**
 * 第三方统计日志，setSwitch(true) 后输出
 */
public class Logger {
    private static final String TAG = "7477SDK";
    private static boolean isOpen = false;

    public static void setSwitch(boolean open) {
        isOpen = open;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isOpen) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isOpen) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isOpen) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isOpen) Log.e(tag, String.valueOf(msg));
    }
}
