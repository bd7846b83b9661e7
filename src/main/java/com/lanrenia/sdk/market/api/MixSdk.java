/*
 * Static facade for the SDK. setup prepares the application context and AppConfig from the
 * Application, and init, given an Activity, asks AppConfig to initialise and then hands control to
 * StartupDialogs. The other methods either pass lookups to the AppConfig singleton or return
 * channel values fixed when the class loads, and useTestServer picks between the test and live
 * hosts.
 */
package com.lanrenia.sdk.market.api;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.lantero.common.EventCallback;
import com.lantero.common.InitCallback;
import com.lanrenia.sdk.market.core.TestChannel;
import com.lanrenia.sdk.market.util2.Logger2;
import com.lanrenia.sdk.market.util2.AppContext;
import com.lanrenia.sdk.market.startup.AppConfig;
import com.lanrenia.sdk.market.startup.StartupDialogs;

public class MixSdk {
   public static boolean useTestServer = false;
    public static final String httpPrefix = "https://";
    /**
     * Follows useTestServer when read. ApiUrls reads it once, when it loads, as it reads the report
     * host.
     */
    public static String getServerHost() {
        return useTestServer ? "api-test.example/" : "api.example/"; //服务器地址
    }
    /**
     * channelId and platformCode both take the same TestChannel mode value when MixSdk loads, and
     * no method shown here reassigns either.
     */
    private static String channelId = TestChannel.getInstance().getMode();//渠道id
    private static String platformCode = TestChannel.getInstance().getMode();//平台码
    private static String extraInfo = "";//sdk渠道自己特殊数据

    public static String getChannelId() {
        return channelId;
    }

    public static String getConfigValue(String key) {
        return AppConfig.getInstance().getConfigValue(key);
    }

    /**
     * The caller's callback is not called here on success: it is passed to StartupDialogs, which
     * runs only after AppConfig reports success.
     */
    public static void init(Activity activity, EventCallback callback) {
        AppConfig.getInstance().init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                Log.i("IMixSDK", "onSuccess: showPrivacy");

                StartupDialogs.getInstance().show(activity,callback);
            }

            @Override
            public void onFaild(final int code, final String message) {
                // The failure code and message are dropped; the user sees a network-check toast
                // and the caller only receives onFailed().
                Toast.makeText(activity,"请检测网络是否正常", Toast.LENGTH_SHORT).show();
                callback.onFailed();

            }
        });
    }

    /**
     * Meant for the Application: it stores the application context in AppContext, then runs
     * AppConfig setup, then logs the SDK version.
     */
    public static void setup(Application application) {
        AppContext.init(application.getApplicationContext());
        AppConfig.getInstance().setup(application);
        Logger2.log("versionCode:134,versionName:1.3.4");
    }

    /**
     * 返回mix sdk的相关信息
     *
     */
    public static String getSdkInfo() {
        return AppConfig.getInstance().getSdkInfo();
    }

    /**
     * 根据key，获取映射的渠道值
     *
     * @param key 映射值的key
     */
    public static String getMappedValue(String key) {
        return AppConfig.getInstance().getMappedValue(key);
    }


    /**
     * 获取平台码
     *
     */
    public static String getPlatformCode() {
        return MixSdk.platformCode;
    }

    /**
     * 获取额外信息
     */
    public static String getExtraInfo() {
        return extraInfo;
    }
}
