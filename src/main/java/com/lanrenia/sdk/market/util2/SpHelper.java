/*
 * Reads and writes strings and booleans in one private SharedPreferences file whose name ends with
 * TestChannel.mode, so each mode keeps separate data. Writes use apply(), which updates memory at
 * once and disk in the background, so a read right after a write sees the new value.
 */
package com.lanrenia.sdk.market.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrenia.sdk.market.core.TestChannel;

public class SpHelper {
    /**
     * Public and mutable: reassigning it sends every later call to a different preferences file.
     */
    public static String spName = "mix_sp_" + TestChannel.mode;

    public static String getString(Context context, String valuekey, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defaultValue;
        } else {
            return sharedPreferences.getString(valuekey, defaultValue);
        }
    }

    /**
     * All removals go through one editor and are applied together; an empty key list applies no
     * change.
     */
    public static void removeKeys(Context context, String... valuekeys) {
        SharedPreferences spf = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();

        for (String key : valuekeys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static boolean getBoolean(Context context, String valuekey, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return defaultValue;
        } else {
            return sharedPreferences.getBoolean(valuekey, defaultValue);
        }
    }

    public static void putString(Context context, String valuekey, String value) {
        SharedPreferences spf = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(valuekey, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String valuekey, boolean value) {
        SharedPreferences spf = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(valuekey, value);
        editor.apply();
    }
}
