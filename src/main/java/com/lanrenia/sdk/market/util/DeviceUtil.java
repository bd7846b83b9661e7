/*
 * Gathers device and SIM identifiers from Android settings, the telephony, Wi-Fi and Bluetooth
 * services and Build fields, and derives combined ids from them. Most readers catch failures,
 * often permission errors, and fall back to an empty string or to another source.
 * getAndroidUniqueID hashes several of these values with MD5 and keeps the result in a static
 * field for the life of the process.
 */
package com.lanrenia.sdk.market.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

@SuppressLint({ "NewApi" })
public class DeviceUtil {
    private static String deviceId = null;
    private static String UniqueID = null;
    public static final String TAG = "DeviceUtil";

    public DeviceUtil() {
    }

    public static boolean isAppAvilible(Context context, String appPackageName) {
        return false;
    }

    // Builds a throwaway WebView only to read its default user agent, then destroys it. Creating
    // the WebView must happen on the main thread.
    public static String getUserAgent(Context context) {
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        webView.destroy();
        return userAgent;
    }

    public static String getAndroidId(Context ctx) {
        String androidId = "";
        // Fallback order is the secure Android id, then getDeviceId, then the Build-derived pseudo
        // IMEI. The last always starts with "35", so an empty value is not returned.
        androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(androidId))
        {
            androidId = getDeviceId(ctx);
        }

        if (TextUtils.isEmpty(androidId))
        {
            androidId = getPseudoIMEI();
        }

        return androidId;
    }

    public static String getDeviceId(Context ctx) {
        if (deviceId != null) {
            return deviceId;
        } else {
            String sDeviceId = "";
            TelephonyManager tm = (TelephonyManager)ctx.getSystemService("phone");

            try {
                // Tries the IMEI first. If it is empty, or the call throws (for example without
                // phone-state permission), it reads android_id from Settings.System, and a null
                // there becomes "".
                sDeviceId = tm.getImei();
                if (TextUtils.isEmpty(sDeviceId)) {
                    sDeviceId = Settings.System.getString(ctx.getContentResolver(), "android_id");
                    if (TextUtils.isEmpty(sDeviceId)) {
                        sDeviceId = "";
                    }
                }

                return sDeviceId;
            } catch (Exception e) {
                LogUtils.v("getDeviceId Error, replace with androidid.");
                if (TextUtils.isEmpty(sDeviceId)) {
                    sDeviceId = Settings.System.getString(ctx.getContentResolver(), "android_id");
                    if (TextUtils.isEmpty(sDeviceId)) {
                        sDeviceId = "";
                    }
                }

                return sDeviceId;
            }
        }
    }

    @SuppressLint({ "DefaultLocale" })
    public static String getAndroidUniqueID(Context cx) {
        // Computed once per process. Later calls return the stored value even if the inputs
        // change.
        if (UniqueID != null) {
            return UniqueID;
        } else {
            LogUtils.e("getAndroidUniqueID");
            StringBuilder sb = new StringBuilder();
            sb.append(getDeviceId(cx));
            sb.append(getPseudoIMEI());
            sb.append(getAndroidId(cx));
            sb.append(getMacAddress(cx));
            sb.append(getBTAddress());
            String szImei = sb.toString();
            MessageDigest m = null;

            try {
                m = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // The input is the concatenation of device id, pseudo IMEI, Android id, Wi-Fi MAC and
            // Bluetooth address, and a null piece is appended as "null".
            m.update(szImei.getBytes(), 0, szImei.length());
            byte[] p_md5Data = m.digest();
            StringBuilder m_szUniqueID = new StringBuilder();

            for (byte b : p_md5Data) {
                int v = b & 255;
                // Pads small values so each byte gives two hex characters: byte 0x0A gives v=10,
                // written "0a", and byte -1 gives v=255, written "ff". The 16 MD5 bytes thus form
                // 32 characters, uppercased below.
                if (v <= 15) {
                    m_szUniqueID.append("0");
                }

                m_szUniqueID.append(Integer.toHexString(v));
            }

            m_szUniqueID = new StringBuilder(m_szUniqueID.toString().toUpperCase());
            UniqueID = m_szUniqueID.toString();
            return m_szUniqueID.toString();
        }
    }

    @SuppressLint({ "HardwareIds" })
    public static String getMacAddress(Context context) {
        WifiManager wifimanage = (WifiManager)context.getApplicationContext().getSystemService("wifi");

        String macAddr;
        try {
            // Any failure, including a missing Wi-Fi service, gives "".
            macAddr = wifimanage.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
            macAddr = "";
        }

        return macAddr;
    }

    @SuppressLint({ "HardwareIds" })
    public static String getBTAddress() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        String btAddr;
        try {
            // getDefaultAdapter returns null on devices without Bluetooth. The resulting exception
            // is caught and "" returned.
            btAddr = bluetoothAdapter.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
            btAddr = "";
        }

        return btAddr;
    }

    public static String getPseudoIMEI() {
        // Returns "35" followed by 13 digits, 15 characters in all. Each digit is the last digit
        // of one Build field's length: a MODEL of "Pixel 7" (7 chars) contributes 7, and a 12-char
        // BRAND contributes 2.
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
    }

    public static String getImsi(Context ctx) {
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService("phone");
        String szImsi = "";

        try {
            // Concatenation turns a null subscriber id into "null". Only a SecurityException
            // leaves "", and the SIM serial reader below behaves the same way.
            szImsi = "" + tm.getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return szImsi;
    }

    public static String getPhoneNumber(Context ctx) {
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService("phone");
        String szNumber = "";

        try {
            szNumber = szNumber + tm.getLine1Number();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return szNumber;
    }

    public static String getImei(Context ctx) {
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService("phone");

        try {
            // Falls back to getImei only when getDeviceId is refused. Any failure there returns
            // "".
            return tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
            try {
                return tm.getImei();
            } catch (Exception e1) {
                e1.printStackTrace();
                return "";
            }
        }
    }

    public static String getUUID(Context context) {
        String serial = "";
        String devIDShort = getDeviceId(context);
        serial = getSimSerialNumber(context);
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // The Android id is prefixed with "" so a null id hashes as "null", and that hash forms
        // the high 64 bits of the UUID. The device-id hash shifted left 32 and ORed with the SIM
        // serial hash forms the low 64.
        long lngId = ("" + m_szAndroidID).hashCode();
        long lngIMEI = (long)devIDShort.hashCode();
        long lngIMSI = (long)serial.hashCode();
        return (new UUID(lngId, (lngIMEI << 32) | lngIMSI)).toString();
    }

    public static String getSimSerialNumber(Context ctx) {
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService("phone");
        String szSimNumber = "";

        try {
            szSimNumber = szSimNumber + tm.getSimSerialNumber();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return szSimNumber;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }
}
