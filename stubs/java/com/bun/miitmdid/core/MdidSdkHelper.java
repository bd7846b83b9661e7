// Stand-in for the MSA OAID SDK's MdidSdkHelper: no device id is supported here.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static boolean InitCert(Context context, String pem) {
        return true;
    }

    // 1008612 = 设备不支持；不会回调监听
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        return 1008612;
    }
}
