/*
 * Holds one process-wide configuration that other SDK classes read through getters. setup runs at
 * application start: it registers a lifecycle listener, loads the asset channel parameters and
 * resolves the game key, with a fallback table when meta-data has none. init then fetches server
 * config through MarketRequest and keeps its data, appSwitch and channelSwitch objects, and later
 * calls succeed at once. Each getter catches its own exceptions, so a missing key or an unset
 * object yields the empty default instead of a crash.
 */
package com.lanrenia.sdk.market.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lantero.common.InitCallback;
import com.lantero.common.data.IUserInfo;
import com.lantero.common.utils.AssetsUtil;
import com.lanrenia.sdk.market.core.MarketRequest;
import com.lanrenia.sdk.market.api.MixSdk;
import com.lanrenia.sdk.market.async.HttpCallback2;
import com.lanrenia.sdk.market.util2.Logger2;
import com.lanrenia.sdk.market.util2.MetaDataUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide config: channel_parameter.json and meta-data are read in setup, and server
 * data and switches in init. Getters fall back to null, "" or false until those have run.
 */
public class AppConfig {
    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so other
     * threads never see a half-built instance.
     */
    private static volatile AppConfig instance;
    private String gameKey;
    private JSONObject data;
    private JSONObject channelSwitch;
    private JSONObject appSwitch;
    private JSONObject channelParams;
    private String extraInfo = "";
    private WeakReference<Activity> currentActivity;
    private IUserInfo userInfo;
    private boolean isEmulator = false;
    private String mixAppId = "";

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private void registerLifecycle(Application application) {

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Overwritten on each resume, so it tracks the most recently resumed activity; it
                // is held weakly so a finished activity can still be garbage-collected.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });


    }

    public String getSdkInfo() {
        return gameKey;
    }

    /**
     * Returns null both before init has stored data (the null dereference is caught) and when key
     * is absent or not an object, so callers such as FloatIconManager must handle null.
     */
    public JSONObject getJsonObject(String key) {
        try {
            return data.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void init(Activity activity, InitCallback callback) {
        // Server config is fetched once: after data has been parsed, later calls report success
        // without another request.
        if (data != null) {
            callback.onSuccess();
            return;
        }

        MarketRequest.getInstance().requestConfig(activity, new HttpCallback2() {
            @Override
            public void onResponse(String tag, Object response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response.toString());
                    // Assigned before the switch objects are read, so if appSwitch is missing,
                    // data is kept but channelSwitch stays null and getSwitch returns false; if
                    // data itself is missing, a later init requests again.
                    data = json.getJSONObject("data");
                    appSwitch = data.getJSONObject("appSwitch");
                    channelSwitch = data.getJSONObject("channelSwitch");
                    Log.i("privacy_link", "onResponse: channelSwitch" + channelSwitch);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached even after a JSONException, so callers get onSuccess with partly or
                // wholly unset config and see the getters' defaults.
                callback.onSuccess();
            }

            @Override
            public void onError(String tag, Throwable throwable) {
                // Network failures report code -1 with the throwable's text; data stays null, so a
                // retry can fetch again.
                callback.onFaild(-1, throwable.toString());
            }
        });
    }

    // app启动时
    public void setup(Application app) {
        Context context = app.getApplicationContext();

        registerLifecycle(app);

        try {
            // If the asset is missing or not valid JSON, channelParams stays null and
            // getChannelParam returns "" for every key except the special game_id cases.
            channelParams = new JSONObject(AssetsUtil.getAssetsJson("channel_parameter.json", context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gameKey = MetaDataUtil.getMetaData(context, "CQ_GAME_KEY");


        // On the test platform both the key and the app id come from the MIX_SDK meta-data
        // entries; mixAppId is what getChannelParam returns for game_id.
        if (MixSdk.getPlatformCode().equals("test")) {
            gameKey = MetaDataUtil.getMetaData(context, "MIX_SDK_APP_KEY");
            mixAppId = MetaDataUtil.getMetaData(context, "MIX_SDK_APP_ID");
        }
        Log.i("LogUtils", "game_id: " + "11111111" + "  " + getChannelParam("game_id"));
        // The literal string "null" counts as missing, as do null and empty.
        if (TextUtils.isEmpty(gameKey) || gameKey.equals("null")) {
            Log.i("LogUtils", "game_id: " + "444444444");
            // test模式且key因获取不到默认使用测试key
            gameKey = MixSdk.useTestServer ? "TEST_GAME_KEY_PLACEHOLDER" : "DEFAULT_GAME_KEY_PLACEHOLDER";
            if (!MixSdk.useTestServer && getChannelParam("game_id").equals("5")) {
                gameKey = "GAME_KEY_PLACEHOLDER_5";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("6")) {
                gameKey = "GAME_KEY_PLACEHOLDER_6";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("7")) {
                gameKey = "GAME_KEY_PLACEHOLDER_7";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("8")) {
                gameKey = "GAME_KEY_PLACEHOLDER_8";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("12")) {
                gameKey = "GAME_KEY_PLACEHOLDER_12";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("22")) {
                Log.i("LogUtils", "game_id: " + "22222222");
                gameKey = "GAME_KEY_PLACEHOLDER_22";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("23")) {
                gameKey = "GAME_KEY_PLACEHOLDER_23";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("14")) {
                Log.i("LogUtils", "game_id: " + "1414141414");
                gameKey = "GAME_KEY_PLACEHOLDER_14";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("19")) {
                Log.i("LogUtils", "game_id: " + "19191919191919");
                gameKey = "GAME_KEY_PLACEHOLDER_19";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("3")) {
                Log.i("LogUtils", "game_id: " + "19191919191919");
                gameKey = "GAME_KEY_PLACEHOLDER_3";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("28")) {
                Log.i("LogUtils", "game_id: " + "19191919191919");
                gameKey = "GAME_KEY_PLACEHOLDER_28";
            } else if (!MixSdk.useTestServer && getChannelParam("game_id").equals("33")) {
                gameKey = "GAME_KEY_PLACEHOLDER_33";
            }
        }
        isEmulator = false;
        Logger2.log("is emulator: " + isEmulator);
    }

    public void setUserInfo(IUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getDataString(String key) {
        try {
            return data.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lookup as getDataString on the server data; getMappedValue and getChannelSwitch below
     * likewise delegate to getChannelParam and getSwitch.
     */
    public String getConfigValue(String key) {
        return getDataString(key);
    }

    public String getMappedValue(String key) {
        return getChannelParam(key);
    }

    public boolean getChannelSwitch(String key) {
        return getSwitch(key);
    }

    // 二次渠道标识：line B 里没有设置它的地方，总是 ""
    public String getSecondChannel() {
        return "";
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * For game_id the order is mixAppId on the test platform, then "3" when useTestServer is set,
     * then the asset file; other keys always come from the asset, with "" when absent.
     */
    public String getChannelParam(String channel) {

        if (MixSdk.getPlatformCode().equals("test") && channel.equals("game_id")) {
            return mixAppId;
        } else {
            if (MixSdk.useTestServer && channel.equals("game_id")) {
                return "3";
            }

            try {
                return channelParams.getString(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public IUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * False when init has not stored channelSwitch, when key is missing, or when the value is
     * neither a boolean nor one of the strings "true" and "false", which org.json accepts.
     */
    public boolean getSwitch(String key) {
        try {
            return channelSwitch.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
