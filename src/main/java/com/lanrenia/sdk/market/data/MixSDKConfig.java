/*
 * Holds process-wide SDK state in static fields and forwards most lookups to the CacheHelper
 * singleton. init takes the Application and sets up RUtil and CacheHelper. The two channel fields
 * are read from ChannelSDKImpl when this class first loads and can be replaced later. showPrivacy
 * runs activity initialization first and shows the privacy dialog only after that succeeds.
 */
package com.lanrenia.sdk.market.data;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.lantero.common.EventCallback;
import com.lantero.common.InitCallback;
import com.lanrenia.sdk.market.core.ChannelSDKImpl;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.market.helper.DialogHelper;
import com.lanrenia.sdk.market.util.LogUtils;
import com.lanrenia.sdk.market.util.RUtil;

public class MixSDKConfig {

    /**
     * Not final, but it is read only once, while this class initializes, to pick PORTAL_PROTOCOL
     * and PORTAL_HOST. Setting it afterwards leaves those two unchanged.
     */
    public static boolean DEBUG = false;

    public static final int VERSION_CODE = 133;

    public static final String VERSION_NAME = "1.3.3";

    public static final String PORTAL_PROTOCOL = DEBUG ? "http://" : "https://";

    public static final String PORTAL_HOST = DEBUG ? "portal-dev.example/" : "portal.example/";

    /**
     * Both channel fields start from the same ChannelSDKImpl value at class load.
     * setChannelAndRealChannel is the only code here that changes them, so they differ only after
     * it is called.
     */
    private static String cp_channel = ChannelSDKImpl.getInstance().getChannel();//CP渠道

    private static String real_channel = ChannelSDKImpl.getInstance().getChannel();

    private static String uid = "";


    public static String getApp_init_info(String key) {
        return CacheHelper.getInstance().getAppInitInfo(key);
    }

    public static boolean getApp_switch(String key) {
        return CacheHelper.getInstance().getAppSwitch(key);
    }

    public static String getChannel() {
        return cp_channel;
    }


    public static String getChannel_parameter(String key) {
        return CacheHelper.getInstance().getChannelParameter(key);
    }

    public static boolean getChannel_switch(String key) {
        return CacheHelper.getInstance().getChannelSwitch(key);
    }

    public static Activity getCurrentActivity() {
        return CacheHelper.getInstance().getCurrentActivity();
    }

    public static String getGameKey() {
        return CacheHelper.getInstance().getGameKey();
    }

    public static String getRealChannel() {
        return real_channel;
    }

    public static String getUid() {
        return uid;
    }

    /**
     * Gives RUtil the application context but passes the Application itself to CacheHelper. The
     * log line reads "versionCode:133,versionName:1.3.3".
     */
    public static void init(Application context) {
        RUtil.init(context.getApplicationContext());
        CacheHelper.getInstance().init(context);
        LogUtils.i("versionCode:" + VERSION_CODE + ",versionName:" + VERSION_NAME);
    }

    public static void setChannelAndRealChannel(String cpChannel, String realChannel) {
        cp_channel = cpChannel;
        real_channel = realChannel;
    }

    public static void setUid(String uid) {
        MixSDKConfig.uid = uid;
    }

    /**
     * On failure it shows a short toast asking the user to check the network and calls
     * callback.onFailed, so callback must not be null. On success the same callback goes to the
     * privacy dialog.
     */
    public static void showPrivacy(final Activity activity, final EventCallback callback) {
        CacheHelper.getInstance().activityInit(activity, new InitCallback() {
            @Override
            public void onFaild(int errorCode, String errorMsg) {
                Toast.makeText(activity, "请检测网络是否正常", Toast.LENGTH_SHORT).show();
                callback.onFailed();
            }

            @Override
            public void onSuccess() {
                Log.i("IMixSDK", "onSuccess: showPrivacy");
                DialogHelper.getInstance().showPrivacy(activity, callback);
            }
        });

    }
}
