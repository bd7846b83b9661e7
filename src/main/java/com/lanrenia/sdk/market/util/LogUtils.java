/*
 * Wraps android.util.Log behind one switch read at class load from the system property
 * debug.logswitch.enable. Only "1" turns output on, and every message then goes out under the tag
 * "LogUtils". Numeric levels let callers pick the method at runtime through log(message, level).
 */
package com.lanrenia.sdk.market.util;

import android.util.Log;

import java.lang.reflect.Method;

public class LogUtils {
    private static boolean MIsDebug = false;
    private static final String MTAG = "LogUtils";
    public static final int VERBOSE = 5;
    public static final int DEBUG = 4;
    public static final int INFO = 3;
    public static final int WARN = 2;
    public static final int ERROR = 1;

    public LogUtils() {
    }

    public static String getProperty(String key, String defaultValue) {
        String logSwitch = defaultValue;

        try {
            // android.os.SystemProperties is hidden, so it is reached by reflection. Any failure
            // returns defaultValue.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method m = SystemProperties.getMethod("get", String.class, String.class);
            String result = (String)m.invoke(SystemProperties, key, defaultValue);
            logSwitch = result;
        } catch (Exception e) {
            // During class initialisation the switch is still off, so this message is dropped
            // then.
            i("getProperty exception: " + e.getMessage());
        }

        return logSwitch;
    }

    static {
        // Read once, so changing the property later has no effect until the process restarts.
        String logSwitch = getProperty("debug.logswitch.enable", "0");
        if (logSwitch.equals("1")) {
            MIsDebug = true;
        }

        i("LogUtils logSwitch = " + logSwitch);
    }

    public static void v(String message) {
        if (MIsDebug) {
            Log.v("LogUtils", message);
        }

    }

    public static void d(String message) {
        if (MIsDebug) {
            Log.d("LogUtils", message);
        }

    }

    public static void i(String message) {
        if (MIsDebug) {
            Log.i("LogUtils", message);
        }

    }

    public static void e(String message) {
        if (MIsDebug) {
            Log.e("LogUtils", message);
        }

    }

    public static void w(String message) {
        if (MIsDebug) {
            Log.w("LogUtils", message);
        }

    }

    public static void log(String message, Throwable t, int level) {
    }

    public static void log(String message, int level) {
        // Levels outside 1 to 5 are ignored silently, and 1 is the most severe.
        switch(level) {
        case ERROR:
            e(message);
            break;
        case WARN:
            w(message);
            break;
        case INFO:
            i(message);
            break;
        case DEBUG:
            d(message);
            break;
        case VERBOSE:
            v(message);
        }

    }
}
