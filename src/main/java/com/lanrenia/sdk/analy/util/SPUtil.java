package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计模块自己的 SharedPreferences（文件名 PREFSNAME，由 AnalyAgent 设置）
 */
public class SPUtil {
    public static String PREFSNAME = "YXKJ_CPS_PREFS";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFSNAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    // 没有时返回 ""
    public static String get(Context context, String key) {
        return get(context, key, "");
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
