/*
 * Gathers device identifiers (Android ID, IMEI, Wi-Fi and Bluetooth MAC, and a digit string
 * derived from Build fields) and combines them into an MD5-based unique ID. getUniqueId
 * concatenates the results of the other getters, hashes them and keeps the hash in a static field
 * for the rest of the process. Several getters catch failures of the system calls and fall back to
 * another source or to an empty string.
 */
package com.lanrenia.sdk.market.util2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * 设备唯一信息相关
 * <p>
 */
public class DeviceInfo {
    /**
     * Once uniqueIdCache is set, getUniqueId returns it without reading any identifier again.
     */
    private static String imeiCache, uniqueIdCache;

    /**
     * 获取mac地址
     */
    public static String getBluetoothAddress() {
        // 获得系统蓝牙适配器的参考
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // On a device without Bluetooth the adapter is null, so the call throws and the empty
            // string is returned.
            return bluetoothAdapter.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param context android.Context
     * @return The Android ID, else the IMEI, else the build signature.
     */
    public static String getStableDeviceId(Context context) {
        // Falls back in order from secure Android ID to getImei to the Build digit string. The
        // last is never empty, so the result always has content.
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = getImei(context);
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = DeviceInfo.getBuildSignature();
        }
        return androidId;
    }

    /**
     * android.os.Build Information
     */
    public static String getBuildSignature() {
        // Produces "35" followed by 13 digits, each the length of one Build field modulo 10; for
        // example, a BRAND of length 12 adds 2. Devices whose fields have the same lengths get the
        // same string.
        StringBuilder sb = new StringBuilder();
        sb.append("35");
        sb.append(Build.BOARD.length() % 10);
        sb.append(Build.BRAND.length() % 10);
        sb.append(Build.CPU_ABI.length() % 10);
        sb.append(Build.DEVICE.length() % 10);
        sb.append(Build.DISPLAY.length() % 10);
        sb.append(Build.HOST.length() % 10);
        sb.append(Build.ID.length() % 10);
        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(Build.MODEL.length() % 10);
        sb.append(Build.PRODUCT.length() % 10);
        sb.append(Build.TAGS.length() % 10);
        sb.append(Build.TYPE.length() % 10);
        sb.append(Build.USER.length() % 10);
        return sb.toString();
    }

    public static String getUniqueId(Context context) {
        if (uniqueIdCache != null) {
            return uniqueIdCache;
        }

        Logger2.debug("getAndroidUniqueID");
        // Concatenates IMEI, Build digits, stable ID, Wi-Fi MAC and Bluetooth address; a null from
        // any getter appears as the text "null".
        String originalId = getImei(context) + getBuildSignature() + getStableDeviceId(context) + getWifiMacAddress(context) + getBluetoothAddress();

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.update(originalId.getBytes(), 0, originalId.length());
        byte[] md5Bytes = md5.digest();
        StringBuilder sb = new StringBuilder();

        // Each byte becomes two hex digits, with a leading 0 for values up to 0x0F. For example,
        // 0x0A gives "0a" and 0xF3 gives "f3", so the 16-byte digest yields 32 characters before
        // upper-casing.
        for (byte b : md5Bytes) {
            int i = b & 0xFF;
            if (i <= 0x0F) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        StringBuilder sbUpper = new StringBuilder(sb.toString().toUpperCase());
        uniqueIdCache = sbUpper.toString();
        return sbUpper.toString();
    }

    /**
     * 获取唯一标示 imei
     */
    public static String getImei(Context context) {
        String androidId = "";
        if (imeiCache != null) {
            return imeiCache;
        }

        // Tries the telephony IMEI first, then the system-settings ANDROID_ID, and returns an
        // empty string when both are empty.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String DEFAULT_IMEI = "";
        try {
            DEFAULT_IMEI = tm.getImei();

            if (TextUtils.isEmpty(DEFAULT_IMEI)) {
                DEFAULT_IMEI = Settings.System.getString(context.getContentResolver(),
                        Settings.System.ANDROID_ID);
                if (TextUtils.isEmpty(DEFAULT_IMEI)) {
                    DEFAULT_IMEI = "";
                }
            }
            // leaves the cache unset
            imeiCache = imeiCache;
            return DEFAULT_IMEI;
        } catch (Exception e) {// SecurityException 或者设备无法获取标示
            Logger2.warn("getDeviceId Error, replace with androidid.");
            // The catch applies the same ANDROID_ID fallback, unless an IMEI was already read, and
            // returns an empty string if that is unset too.
            if (TextUtils.isEmpty(DEFAULT_IMEI)) {
                String systemAndroidId = Settings.System.getString(context.getContentResolver(),
                        Settings.System.ANDROID_ID);
                if (!TextUtils.isEmpty(systemAndroidId)) {
                    androidId = systemAndroidId;
                }
            } else {
                androidId = DEFAULT_IMEI;
            }
            imeiCache = imeiCache;
            return androidId;
        }
    }

    /**
     * 设备唯一id
     */
    public static String getDeviceId(Context context) {
        // getImei is tried only when getDeviceId throws SecurityException; if that also throws,
        // the result is an empty string.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
            try {
                return tm.getImei();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取mac地址
     *
     * @param context 上下文
     * @return mac地址
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // Any exception, including a null service or connection info, yields an empty string.
            return wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
