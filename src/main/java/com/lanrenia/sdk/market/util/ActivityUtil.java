/*
 * Keeps a process-wide registry of activities keyed by class, so other code can look one up, check
 * it is still usable, drop it, or finish every registered activity at once. The linked map keeps
 * insertion order.
 */
package com.lanrenia.sdk.market.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityUtil {

    private static final HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> clazz) {
        // Holds one entry per class, so registering a second activity under the same class
        // replaces the first.
        activities.put(clazz, activity);
    }

    public static <T extends Activity> T getActivity(Class<T> clazz) {
        return (T) activities.get(clazz);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static <T extends Activity> boolean isActivityExist(Class<T> clazz) {
        Activity act = ActivityUtil.getActivity(clazz);
        // isDestroyed needs API 17, hence the annotation. A finishing or destroyed activity counts
        // as absent.
        return act != null && !act.isFinishing() && !act.isDestroyed();
    }

    public static void removeActivity(Activity activity) {
        if (activities.containsValue(activity)) {
            // The key is the activity's runtime class, so only an entry registered under that
            // exact class is cleared.
            activities.remove(activity.getClass());
        }
    }

    public static void removeAllActivity() {
        if (activities.size() > 0) {
            for (Map.Entry<Class<?>, Activity> entry : activities.entrySet()) {
                if (!entry.getValue().isFinishing()) {
                    entry.getValue().finish();
                }
            }

            activities.clear();
        }

    }
}
