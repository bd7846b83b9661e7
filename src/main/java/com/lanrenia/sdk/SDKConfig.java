/*
 * Holds SDK-wide settings in one lazily created instance: a debug flag read from a system
 * property, the current activity, and the app id and key. init(Activity) reads several manifest
 * meta-data entries, logs the empty ones, and persists every value through SPUtil. The deprecated
 * init overload takes the id and key from InitParams instead. Both overloads share the isInit
 * flag, so whichever succeeds first decides where appId and appKey come from, and later calls only
 * replace mActivity. initApplication separately reads two further meta-data entries into
 * CacheHelper, with no once-only guard.
 */
package com.lanrenia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class SDKConfig {
    private static SDKConfig _internal;

    public volatile Activity mActivity;

    public boolean isDebug = false;

    public boolean isLogin = false;

    public String appId;

    public String appKey;

    public InitParams initParams;

    private boolean isInit = false;

    /**
     * Creates the instance on the first call and returns that same instance afterwards;
     * construction also reads the debug flag.
     */
    public static SDKConfig getInternal() {
        if (_internal == null) {
            _internal = new SDKConfig();
        }
        return _internal;
    }

    private SDKConfig() {
        initDebugConfig();
    }

    /**
     * Reaches the hidden android.os.SystemProperties.get(key, default) through reflection. Any
     * failure, such as a missing class or method or an invocation error, is logged and the default
     * is returned.
     */
    private String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            @SuppressLint("PrivateApi") Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            Log.i("7477SDK", "getProperty exception: " + e.getMessage());
        }
        return value;
    }


    private void initDebugConfig() {
        String logSwitch = getProperty("debug.logswitch.enable", "0");
        Log.i("7477SDK", "logSwitch = " + logSwitch);
        // isDebug is true only when the property is exactly "1"; an unset property yields the
        // default "0" and so false.
        isDebug = logSwitch.equals("1");
    }

    /**
     * Non-string meta-data values are converted with String.valueOf, so an integer entry of 123 is
     * returned as "123".
     */
    private static String metaString(Bundle metaData, String key) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * True only when an activity is held and it is neither finishing nor destroyed.
     */
    public boolean isActive() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    public void init(Activity activity) {
        // The WeakReference is dereferenced at once, so mActivity keeps a strong reference to the
        // activity that was passed in.
        mActivity = new WeakReference<Activity>(activity).get();

        // If the package lookup throws, isInit stays false and the next call tries the whole read
        // again.
        if (!isInit) {
            try {
                ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

                // A missing meta-data entry, or no meta-data at all, becomes an empty string, and
                // that is what gets saved below.
                appId = metaString(info.metaData, "app_id");
                appKey = metaString(info.metaData, "app_key");
                String tgKey = metaString(info.metaData, "tg_key");
                String ksAppName = metaString(info.metaData, "ks_app_name");
                String ksAppId = metaString(info.metaData, "ks_app_id");
                String ttAppId = metaString(info.metaData, "tt_app_id");
                String ttAppName = metaString(info.metaData, "tt_app_name");
                String platform = metaString(info.metaData, "platform");

                // Empty values are only logged; they never stop initialization or the saves below.
                if (TextUtils.isEmpty(appId)) {
                    Log.e("YXSDK", "appId为空");
                }

                if (TextUtils.isEmpty(appKey)) {
                    Log.e("YXSDK", "appKey");
                }

                if (TextUtils.isEmpty(tgKey)) {
                    Log.e("YXSDK", "tgKey为空");
                }

                if (TextUtils.isEmpty(ksAppName)) {
                    Log.e("YXSDK", "ksAppName为空");
                }

                if (TextUtils.isEmpty(ksAppId)) {
                    Log.e("YXSDK", "ksAppId为空");
                }

                if (TextUtils.isEmpty(ttAppId)) {
                    Log.e("YXSDK", "ttAppId为空");
                }

                if (TextUtils.isEmpty(ttAppName)) {
                    Log.e("YXSDK", "ttAppName为空");
                }

                if (TextUtils.isEmpty(platform)) {
                    Log.e("YXSDK", "platform为空");
                }

                // Each value is stored under a fixed "7477_"-prefixed key, and this happens on
                // every successful first init, even when the value is empty.
                SPUtil.save(activity, "7477_appid", appId);
                SPUtil.save(activity, "7477_appkey", appKey);
                SPUtil.save(activity, "7477_platform", platform);
                SPUtil.save(activity, "7477_tgkey", tgKey);
                SPUtil.save(activity, "7477_TTAppName", ttAppName);
                SPUtil.save(activity, "7477_TTAppId", ttAppId);
                SPUtil.save(activity, "7477_KSAppName", ksAppName);
                SPUtil.save(activity, "7477_KSAppId", ksAppId);

                // Set only after all eight saves complete, so a later call cannot skip a partly
                // finished read.
                isInit = true;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads no meta-data and saves nothing to SPUtil. Because it sets the shared isInit flag,
     * calling it first makes a later init(Activity) skip its meta-data read.
     */
    @Deprecated
    public void init(Activity activity, InitParams initParams) {
        mActivity = new WeakReference<Activity>(activity).get();

        if (!isInit) {
            appId = initParams.getAppID();
            appKey = initParams.getAppKey();

            isInit = true;
        }
    }

    /**
     * The application context goes to CacheHelper before the package lookup, so it is set even
     * when that lookup fails. There is no guard, so each call reads the entries and stores them
     * again.
     */
    public void initApplication(Application applicaiton) {
        CacheHelper.getHelper().setApplicationContext(applicaiton);

        try {
            ApplicationInfo info = applicaiton.getPackageManager().getApplicationInfo(applicaiton.getPackageName(), PackageManager.GET_META_DATA);

            String gdtUserActionSetID = metaString(info.metaData, "gdt_user_action_set_id");
            String gdtAppKey = metaString(info.metaData, "gdt_app_key");

            if (TextUtils.isEmpty(gdtUserActionSetID)) {
                Log.e("YXSDK", "gdtUserActionSetId为空");
            }

            if (TextUtils.isEmpty(gdtAppKey)) {
                Log.e("YXSDK", "gdtAppKey为空");
            }

            AppInitParams initParams = new AppInitParams();

            initParams.setGDTUserActionSetID(gdtUserActionSetID);
            initParams.setGDTAppKey(gdtAppKey);

            // Both values are stored individually and again as part of the whole AppInitParams
            // object.
            CacheHelper.getHelper().setGDTUserActionSetID(initParams.getGDTUserActionSetID());
            CacheHelper.getHelper().setGDTAppKey(initParams.getGDTAppKey());

            CacheHelper.getHelper().setAppInitParams(initParams);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
