/*
 * Holds the SDK's shared configuration and session state in one process-wide singleton.
 * `init(Application)` runs first: it starts tracking the most recently resumed activity, loads
 * channel parameters from the bundled `channel_parameter.json` asset and resolves `gameKey`.
 * `activityInit` then fetches the app init data through `HttpAgent` once and caches it, together
 * with its `appSwitch` and `channelSwitch` sections, for the other helpers to read. The key-based
 * getters catch every exception and return `""`, `false` or `null` when the data has not been
 * loaded or the key is absent. User, role and second-channel values are plain fields that callers
 * set and read back.
 */
package com.lanrenia.sdk.market.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lantero.common.InitCallback;
import com.lantero.common.data.IUserInfo;
import com.lantero.common.utils.AssetsUtil;
import com.lanrenia.sdk.market.core.HttpAgent;
import com.lanrenia.sdk.market.data.MixSDKConfig;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.net.Callback;
import com.lanrenia.sdk.market.util.DataUtil;
import com.lanrenia.sdk.market.util.LogUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheHelper {

    /**
     * Volatile so that the double-checked locking in `getInstance` never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile CacheHelper helper;
    /**
     * A weak reference lets a finished activity be garbage collected even though this singleton
     * outlives it.
     */
    private WeakReference<Activity> currentActivity;
    //-----------------------------------------------------部分参数
    private JSONObject appInitInfo;
    /**
     * `appSwitch` and `channelSwitch` are sub-objects of the server's `data` object;
     * `channelParameter` comes from the local asset instead.
     */
    private JSONObject appSwitch;
    private JSONObject channelSwitch;
    private JSONObject channelParameter;
    private IUserInfo userInfo;
    private String gameKey;
    private GameRoleInfo gameRoleInfo;
    //-----------------------------------------------------部分参数
    private String secondChannel = "";

    /**
     * `init` assigns false to this field on every call.
     */
    private boolean isEmulator = false;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CacheHelper getInstance() {
        if (helper == null) {
            synchronized (CacheHelper.class) {
                if (helper == null) {
                    helper = new CacheHelper();
                }
            }
        }
        return helper;
    }

    //----------------------------------------------------------------------------------------------

    // 注册Activity生命周期回调，记录最近一次恢复的Activity
    private void setRegisterActivityLifecycleCallbacks(Application application) {
        // Only the resume callback does any work; every other lifecycle event is ignored.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the reference, so after returning to an earlier activity
                // this points at that activity again.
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

    /**
     * Once `appInitInfo` is set, later calls report success at once without a network request.
     */
    public void activityInit(Activity activity, InitCallback callback) {
        if (appInitInfo != null) {
            callback.onSuccess();
            return;
        }
        // 网络初始化
        HttpAgent.getInstance().appInit(activity, new Callback() {

            @Override
            public void onFailure(String errorMsg, Throwable exception) {
                // Every network failure is reported with the fixed code -1 and the exception's
                // string form.
                callback.onFaild(-1, exception.toString());
            }

            @Override
            public void onResponse(String errMsg, Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // `appInitInfo` is assigned before its sections are read. If `data` parses but
                    // `appSwitch` or `channelSwitch` is missing, the data stays cached while the
                    // missing switch getters fall back to false.
                    appInitInfo = jsonObject.getJSONObject("data");
                    appSwitch = appInitInfo.getJSONObject("appSwitch");
                    channelSwitch = appInitInfo.getJSONObject("channelSwitch");

                    Log.i("privacy_link", "onResponse: channelSwitch" + channelSwitch);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // `onSuccess` also runs after a `JSONException`. When parsing fails before `data`
                // is read, `appInitInfo` stays null and the next call requests again.
                callback.onSuccess();
            }
        });
    }


    /**
     * Before `activityInit` has succeeded, `appInitInfo` is null; the resulting
     * `NullPointerException` is caught and `""` is returned.
     */
    public String getAppInitInfo(String key) {
        try {
            return appInitInfo.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns `null` when the data is not loaded or the key is missing or not an object, so
     * callers must handle `null`.
     */
    public JSONObject getAppInfoJSONObject(String key) {
        try {
            return appInitInfo.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取应用开关状态
    public boolean getAppSwitch(String key) {
        try {
            return appSwitch.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 获取渠道配置参数
    public String getChannelParameter(String key) {
        // In debug builds `game_id` is always `"3"`, whatever the asset contains.
        if (MixSDKConfig.DEBUG && key.equals("game_id")) {
            return "3";
        }

        try {
            return channelParameter.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取渠道开关状态
    public boolean getChannelSwitch(String key) {
        try {
            return channelSwitch.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 获取当前栈最上层Activity
    public Activity getCurrentActivity() {
        // Returns `null` once the last resumed activity has been collected.
        return currentActivity.get();
    }

    public String getGameKey() {
        return gameKey;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public String getSecondChannel() {
        return secondChannel;
    }

    public IUserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * The order matters: `channelParameter` must be loaded before the `game_id` checks below,
     * because `getChannelParameter` reads it and returns `""` while it is null.
     */
    public void init(Application application) {
        Context context = application.getApplicationContext();
        // 生命周期回调注册
        setRegisterActivityLifecycleCallbacks(application);
        // 渠道参数
        try {
            channelParameter = new JSONObject(AssetsUtil.getAssetsJson("channel_parameter.json", context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A stored literal string `"null"` is treated the same as an empty value, so both trigger
        // the fallback below.
        gameKey = DataUtil.getApplication(context, "CQ_GAME_KEY");
        Log.i("LogUtils", "game_id: 11111111");
        if (TextUtils.isEmpty(gameKey) || gameKey.equals("null")) {
            Log.i("LogUtils", "game_id: 444444444");
            // Debug builds always take the debug key. Release builds start from the default key
            // and override it by the asset's `game_id`: for example, `"22"` selects the `_22` key.
            // An unmatched or absent `game_id` (`""`) keeps the default.
            if (MixSDKConfig.DEBUG) {
                // 测试
                gameKey = "YOUR_DEBUG_GAME_KEY";
            } else {
                // 正式
                gameKey = "YOUR_GAME_KEY";
                if (getChannelParameter("game_id").equals("5")) {
                    gameKey = "YOUR_GAME_KEY_5";
                } else if (getChannelParameter("game_id").equals("6")) {
                    gameKey = "YOUR_GAME_KEY_6";
                } else if (getChannelParameter("game_id").equals("7")) {
                    gameKey = "YOUR_GAME_KEY_7";
                } else if (getChannelParameter("game_id").equals("8")) {
                    gameKey = "YOUR_GAME_KEY_8";
                } else if (getChannelParameter("game_id").equals("12")) {
                    gameKey = "YOUR_GAME_KEY_12";
                } else if (getChannelParameter("game_id").equals("22")) {
                    Log.i("LogUtils", "game_id: 22222222");
                    gameKey = "YOUR_GAME_KEY_22";
                } else if (getChannelParameter("game_id").equals("23")) {
                    gameKey = "YOUR_GAME_KEY_23";
                } else if (getChannelParameter("game_id").equals("14")) {
                    Log.i("LogUtils", "game_id: 1414141414");
                    gameKey = "YOUR_GAME_KEY_14";
                } else if (getChannelParameter("game_id").equals("19")) {
                    Log.i("LogUtils", "game_id: 19191919191919");
                    gameKey = "YOUR_GAME_KEY_19";
                } else if (getChannelParameter("game_id").equals("3")){
                    Log.i("LogUtils", "game_id: 19191919191919");
                    gameKey = "YOUR_GAME_KEY_3";
                } else if(!MixSDKConfig.DEBUG&&getChannelParameter("game_id").equals("28")){
                    Log.i("LogUtils", "game_id: 19191919191919");
                    gameKey = "YOUR_GAME_KEY_28";
                }

            }
        }

        // The flag is reset to false and logged on each `init` call.
        isEmulator = false;
        LogUtils.d("is emulator: " + isEmulator);
    }

    public boolean isEmulator() {
        return isEmulator;
    }

    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        this.gameRoleInfo = gameRoleInfo;
    }

    public void setSecondChannel(String secondChannel) {
        this.secondChannel = secondChannel;
    }

    public void setUserInfo(IUserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
