package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 签名（getSign 同 net.cps.Util）与应用版本
 */
public class Util extends com.lanrenia.sdk.net.cps.Util {

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
