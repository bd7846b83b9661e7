package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * 设备信息：唯一标识、IMEI、MAC、AndroidId 沿用 market 的 DeviceUtil，另加系统与机型信息
 */
public class DeviceUtil extends com.lanrenia.sdk.market.util.DeviceUtil {

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isEmulator(Context context) {
        return com.lanrenia.sdk.util.Util.isEmulator(context);
    }
}
