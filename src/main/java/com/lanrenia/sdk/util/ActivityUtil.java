/*
 * Static registries of live activities, plus helpers that start activities with custom transition
 * animations. Two separate maps are kept. One maps a Class to a single activity (addActivity with
 * a class, getActivity, isActivityExist, removeActivity, removeAllActivity). The other maps a
 * class name to a list of instances (addActivity, removeActivity_, clearActivity, clearUp).
 * Neither map is updated from the other, so an activity has to be removed through the same family
 * of methods it was added with.
 */
package com.lanrenia.sdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  所有的activity管理类
 */

public final class ActivityUtil {
    /**
     * Insertion-ordered, so removeAllActivity finishes activities in the order they were first
     * put. A second put for the same class replaces the earlier activity but keeps its original
     * position.
     */
    private static HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();
    /**
     * Keyed by getClass().getName(). The list keeps duplicates, so adding the same instance twice
     * stores it twice.
     */
    private static final Map<String, List<Activity>> mActivityMap = new HashMap<>();

    public static void startActivity(Context context, Intent intent, int enterAnim, int exitAnim) {
        // The cast on the next line requires context to be an Activity. Any other Context throws
        // ClassCastException after the new activity has already been started.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode,
                                              int enterAnim, int exitAnim) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void addActivity(Activity activity) {

        String key = activity.getClass().getName();

        List<Activity> list = mActivityMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mActivityMap.put(key, list);
        }
        list.add(activity);
    }

    public static void addActivity(Activity activity, Class<?> className) {
        activities.put(className, activity);
    }

    public static <T extends Activity> T getActivity(Class<T> className) {
        return (T) activities.get(className);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static <T extends Activity> boolean isActivityExist(Class<T> className) {
        T activity = (T) getActivity(className);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public static void removeActivity_(Activity activity) {

        String key = activity.getClass().getName();
        List<Activity> list = mActivityMap.get(key);
        if (list != null) {
            // List.remove drops only the first matching entry, so an instance added twice stays in
            // the list once.
            list.remove(activity);
        }
    }

    public static void clearActivity(String key) {

        List<Activity> temp = mActivityMap.get(key);
        if (temp != null && !temp.isEmpty()) {
            for (Activity activity : temp) {
                if (activity != null) {
                    activity.finish();
                }
            }
            // The key stays mapped to the now-empty list; only clearUp removes keys.
            temp.clear();
        }

    }

    public static void clearUp() {

        Set<String> keys = mActivityMap.keySet();
        for (String key : keys) {
            List<Activity> list = mActivityMap.get(key);
            if (list != null && !list.isEmpty()) {
                for (Activity activity : list) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
                list.clear();
            } else
                continue;
        }
        mActivityMap.clear();
    }

    public static void removeActivity(Activity activity) {
        if (activities.containsValue(activity)) {
            // Removal goes by the activity's runtime class, so it drops the entry only if the
            // activity was registered under its own class.
            activities.remove(activity.getClass());
        }
    }

    public static void removeAllActivity() {
        if (activities != null && activities.size() > 0) {
            for (Map.Entry<Class<?>, Activity> activity : activities.entrySet()) {
                // Activities that are already finishing are skipped, but every entry is cleared
                // afterwards either way.
                if (!activity.getValue().isFinishing()) {
                    activity.getValue().finish();

                }
            }
            activities.clear();
        }
    }

}
