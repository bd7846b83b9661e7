/*
 * Keeps one Activity per class key in a static insertion-ordered map. register replaces any
 * earlier activity stored under the same key, and unregister removes every entry that holds the
 * given activity.
 */
package com.lanrenia.sdk.market.util2;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ActivityRegistry {
    private static final HashMap<Class<?>, Activity> activityMap = new LinkedHashMap();

    public static void unregister(Activity activity ) {
        if (activityMap.containsValue(activity)) {
            activityMap.values().removeAll(Collections.singleton(activity));
        }
    }

    /**
     * 注册一个acitivity
     * @param activity
     */
    public static void register(Activity activity, Class<?> reference) {
        activityMap.put(reference, activity);
    }
}
