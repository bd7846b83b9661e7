/*
 * Finds the app's distribution channel by falling back through several sources in order. It checks
 * a static cache, then preferences saved for the current versionCode, then a META-INF entry name
 * inside the installed APK, and finally a default. A value read from the APK is saved with the
 * current versionCode, so an update forces a fresh scan.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanrenia.sdk.analy.api.AnalyAgent;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    private static final String CHANNEL_KEY = "yxchannel";
    private static final String CHANNEL_VERSION_KEY = "yxchannel_version";
    /**
     * Process-wide cache; once non-empty it is returned even if a different default is passed.
     */
    private static String mChannel;

    /**
     * 获取渠道ID的方法。已从getChannelID(Context)过渡到该方法。
     */
    public static  String getChannel(Context context) {
        return getChannel(context, "ganwan_7477");
    }

    public static String getChannel(Context context, String defaultChannel) {
        if(!TextUtils.isEmpty(mChannel)){
            return mChannel;
        }
        mChannel = getChannelBySharedPreferences(context);
        if(!TextUtils.isEmpty(mChannel)){
            return mChannel;
        }
        //如果sharedPerference中没有读取到，则从apk文件中获取
        mChannel = getChannelFromApk(context, CHANNEL_KEY);
        if(!TextUtils.isEmpty(mChannel)){
            //把渠道信息保存到sharedPreference中
            saveChannelBySharedPreferences(context, mChannel);
            return mChannel;
        }
        // The default is neither cached nor saved, so the next call repeats the whole lookup.
        return defaultChannel;

    }

    /**
     * 从SharedPreferences中读取保存的渠道信息
     */
    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        if(versionCode == -1){
            return "";
        }
        int lastVersionCode = sp.getInt(CHANNEL_VERSION_KEY, -1);
        // A failed version lookup (-1) or no stored version both count as no saved channel.
        if(lastVersionCode == -1){
            return "";
        }
        // A channel saved under another versionCode is ignored, so an upgraded APK is scanned
        // again.
        if(versionCode != lastVersionCode){
            return "";
        }
        return sp.getString(CHANNEL_KEY, "");
    }

    /**
     * 从apk中获取渠道信息
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        //从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        //注意这里：默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                // Prefix match, so the first entry in archive order starting with
                // META-INF/yxchannel is taken.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //解出渠道名
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length() + 1);
        } else {
            return "";
        }
    }

    /**
     * 获取渠道ID
     */
    @Deprecated
    public static String getChannelID(Context context) {
        String channelID = AnalyAgent.getChannelID(context);
        // An "unknown" or empty id falls back to the same default that getChannel(Context) uses.
        if ("unknown".equals(channelID) || channelID.isEmpty()) {
            channelID = "ganwan_7477";
        }
        Logger.i("channelID:" + channelID);
        return channelID;
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return  -1;
        }
    }
    private static void saveChannelBySharedPreferences(Context context, String mChannel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNEL_KEY, mChannel);
        // The versionCode is stored beside the channel so the saved value is rejected after an
        // update; commit writes synchronously.
        editor.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        editor.commit();
    }

}
