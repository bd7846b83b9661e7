package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.util.Log;

/**
 * 统计模块的调试日志，initLog 打开开关并设置 tag
 */
public class LogUtils {
    private static boolean debug = false;
    private static String tag = "YXKJ-CPS";

    public static void initLog(boolean isDebug, Context context, String logTag) {
        debug = isDebug;
        tag = logTag;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
