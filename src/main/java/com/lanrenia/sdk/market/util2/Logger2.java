package com.lanrenia.sdk.market.util2;

import com.lanrenia.sdk.market.util.LogUtils;

/**
 * 同 util.LogUtils
 */
public class Logger2 {

    public static void log(String message) {
        LogUtils.i(message);
    }

    public static void debug(String message) {
        LogUtils.d(message);
    }

    public static void info(String message) {
        LogUtils.i(message);
    }

    public static void warn(String message) {
        LogUtils.w(message);
    }

    public static void error(String message) {
        LogUtils.e(message);
    }
}
