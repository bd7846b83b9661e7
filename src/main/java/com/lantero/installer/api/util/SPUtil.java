package com.lantero.installer.api.util;

import android.content.Context;

/**
 * 安装器模块自己的存储（DownloaderHelper 反射调用 save/get），文件 lantero_installer
 */
public class SPUtil {
    private static final String NAME = "lantero_installer";

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
