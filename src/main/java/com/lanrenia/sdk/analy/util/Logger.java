package com.lanrenia.sdk.analy.util;

import android.util.Log;

/**
 * 按级别过滤的日志（级别同 android.util.Log：2 = VERBOSE … 6 = ERROR）
 */
public class Logger {
    public static String TAG = "YXKJ-ANALY";
    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void i(String msg) {
        if (logLevel <= Log.INFO) Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (logLevel <= Log.DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (logLevel <= Log.WARN) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        if (logLevel <= Log.ERROR) Log.e(TAG, String.valueOf(msg), t);
    }
}
