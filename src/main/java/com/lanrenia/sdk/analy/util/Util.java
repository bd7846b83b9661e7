package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lanrenia.sdk.market.util2.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 签名与应用版本
 */
public class Util {

    // 签名只覆盖调用时已放入的参数：按 key 排序拼接 value，再拼 key，取 MD5（同 CommonUtils）
    public static String getSign(Map<String, String> params, String key) {
        return CommonUtils.signParamsWithKey(new HashMap<String, Object>(params), key, new ArrayList<String>());
    }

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
