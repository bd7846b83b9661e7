/*
 * Stores and reads key-value pairs in a single private SharedPreferences file whose name ends with
 * the default channel constant. Each call fetches the file by name, and writers commit with apply,
 * which updates memory at once and writes to disk in the background. Getters are overloaded by the
 * type of their default, so the literal type of defValue picks the stored type read.
 */
package com.lanrenia.sdk.market.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import com.lanrenia.sdk.market.core.ChannelSDKImpl;

public class SPUtil {
    /**
     * Public and not final, so changing it sends later reads and writes to another file while
     * earlier data stays in the old one.
     */
    public static String mPrefsName = "mix_sp_"
            + ChannelSDKImpl.MIX_DEFAULT_CHANNEL;

    public static void save(Context context, Bundle bundle) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        for (String key : bundle.keySet()) {
            // Bundle.getString gives null for non-String values, and putString with null removes
            // the key. As a result, only the bundle's String entries end up stored.
            editor.putString(key, bundle.getString(key));
        }
        editor.apply();
    }

    public static void save(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void save(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String get(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return "";
        }
        // Returns "default" for an absent key. The three-argument overload lets the caller choose
        // the fallback.
        return prefs.getString(key, "default");
    }

    public static String get(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getString(key, defValue);
    }

    public static void save(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int get(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        // Reading a key stored under another type throws ClassCastException, and the same holds
        // for every typed getter here.
        return prefs.getInt(key, defValue);
    }

    public static void save(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long get(Context context, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getLong(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }

    public static void save(Context context, String key, float value) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float get(Context context, String key, float defValue) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getFloat(key, defValue);
    }

    /**
     * Takes any number of keys. With none, apply commits an empty edit.
     */
    public static void remove(Context context, String... param) {
        SharedPreferences prefs = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        for (String key : param) {
            edit.remove(key);
        }
        edit.apply();
    }

    /**
     * Non-static inner class used only to hold key names. Its constant is reachable without an
     * instance.
     */
    public class Key {
        public static final String OAID = "OAID";
    }
}
