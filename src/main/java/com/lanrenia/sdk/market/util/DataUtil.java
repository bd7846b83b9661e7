/*
 * Reads string values from manifest meta-data of the current activity, the application, or a given
 * receiver or service, and reads a text asset into one string. Each meta-data reader asks
 * PackageManager with GET_META_DATA, without which the info carries no bundle, and turns the value
 * into a String.
 */
package com.lanrenia.sdk.market.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DataUtil {
    public DataUtil() {
    }

    public static String getActivity(Activity activity, String key) {
        PackageManager pkgManager = activity.getPackageManager();
        ComponentName comp = activity.getComponentName();

        String json;
        try {
            // Without GET_META_DATA, metaData is null.
            ActivityInfo info = pkgManager.getActivityInfo(comp, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // String.valueOf receives an Object here, so a missing bundle or key yields the text
            // "null", not a null reference. Null comes back only when the component is not found.
            json = String.valueOf(bundle == null ? null : bundle.get(key));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    public static String getApplication(Context context, String key) {
        PackageManager pkgManager = context.getPackageManager();
        String pkgName = context.getPackageName();

        String json;
        try {
            ApplicationInfo info = pkgManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // A missing meta-data bundle throws here and is caught below, so in that case this
            // method returns null rather than the text "null".
            json = String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    public static String getAsset(Context context, String strFileName) {
        StringBuilder builder = new StringBuilder();
        AssetManager asset = context.getAssets();
        // The reader is closed by try-with-resources whether reading ends normally or fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(asset.open(strFileName)))) {
            String line;
            while((line = reader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator: "a\nb"
                // becomes "ab". On a read failure the text read so far is returned, and it is
                // empty if the file could not be opened.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    public static String getReceiver(Context castle, Class<?> clazz, String key) {
        String json;
        try {
            ComponentName comp = new ComponentName(castle, clazz);
            PackageManager pkgManager = castle.getPackageManager();
            // Receivers are described by ActivityInfo too. If clazz is not declared as a receiver,
            // NameNotFoundException makes the result null.
            ActivityInfo info = pkgManager.getReceiverInfo(comp, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            json = String.valueOf(bundle == null ? null : bundle.get(key));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    public static String getService(Context castle, Class<?> clazz, String key) {
        ComponentName comp = new ComponentName(castle, clazz);
        PackageManager pkgManager = castle.getPackageManager();

        String json;
        try {
            ServiceInfo info = pkgManager.getServiceInfo(comp, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            json = String.valueOf(bundle == null ? null : bundle.get(key));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }
}
