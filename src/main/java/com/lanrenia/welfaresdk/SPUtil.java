package com.lanrenia.welfaresdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 读写（重载同 market.util.SPUtil），文件名 mPrefsName。
 * 与 market 版不同：两参数的 get 对不存在的 key 返回 ""。
 */
public class SPUtil {
    // InitHelper.initOther 再次设为 "7477SDK"；默认值相同，初始化前的读写落在同一文件
    public static String mPrefsName = "7477SDK";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void remove(Context context, String... keys) {
        SharedPreferences.Editor edit = prefs(context).edit();
        for (String key : keys) {
            edit.remove(key);
        }
        edit.apply();
    }
}
