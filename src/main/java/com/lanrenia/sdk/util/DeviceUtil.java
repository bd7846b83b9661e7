package com.lanrenia.sdk.util;

import android.content.Context;

/**
 * 同 com.lanrenia.sdk.market.util.DeviceUtil，直接转调。
 */
public class DeviceUtil {

    public static String getAndroidUniqueID(Context context) {
        return com.lanrenia.sdk.market.util.DeviceUtil.getAndroidUniqueID(context);
    }

    public static String getDeviceId(Context context) {
        return com.lanrenia.sdk.market.util.DeviceUtil.getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        return com.lanrenia.sdk.market.util.DeviceUtil.getAndroidId(context);
    }
}
