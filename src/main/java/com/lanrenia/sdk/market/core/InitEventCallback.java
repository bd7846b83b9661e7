/*
 * Drives SDK setup once a consent step reports its outcome: failure ends setup with code -1, and
 * success shows the update dialog. When the update step succeeds, it starts OAID reporting, shows
 * the float icon, stores the activity in sdk.gameActivity and posts channel init through
 * sdk.runOnUiThread. Channel-init success sends an initSuccess device event, saves the consent
 * flag and retries pending payments, and only then calls the game's callback; a channel failure
 * forwards its code and message.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.util.Log;

import com.lantero.common.EventCallback;
import com.lantero.common.InitCallback;
import com.lantero.common.OaidCallback;
import com.lanrenia.sdk.market.startup.FloatIconManager;
import com.lanrenia.sdk.market.startup.StartupDialogs;
import com.lanrenia.sdk.market.util2.SpHelper;

class InitEventCallback implements EventCallback {
    final IMixSDK sdk;
    final Activity activity;
    final InitCallback callback;

    InitEventCallback(IMixSDK sdk, Activity activity, InitCallback callback) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onFailed() {
        callback.onFaild(-1, "初始化失败");
    }

    @Override
    public void onSuccess() {
        Log.i("IMixSDK", "onSuccess: 初始化成功");
        StartupDialogs.getInstance().showUpdate(activity, new EventCallback() {
            @Override
            public void onFailed() {
                Log.i("IMixSDK", "onFailed: 初始化失败");
                // Update failure goes to the channel's updateGame; the game's init callback is not
                // called on this path.
                sdk.channelBase.updateGame(activity);
            }

            @Override
            public void onSuccess() {
                // OAID reporting is independent of channel init, and its result never reaches the
                // game's callback.
                sdk.channelBase.getOaid(activity, new OaidCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i("IMixSDK", "getOaid");
                        CpsReporter.getInstance().reportInstall(activity);
                        CoreManager.getInstance().sendDeviceEvent(activity, "init");
                    }
                });
                FloatIconManager.getInstance().showFloat(activity);
                // Stored before channel init is posted so later posted calls find an activity.
                sdk.gameActivity = activity;
                sdk.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(IMixSDK.TAG, "run: channelInit");
                        sdk.channelBase.init(activity, new InitCallback() {
                            @Override
                            public void onFaild(int i, String s) {
                                Log.i(IMixSDK.TAG, "onFaild: channelInitFail" + i + "  message:" + s);
                                callback.onFaild(i, s);
                            }

                            @Override
                            public void onSuccess() {
                                Log.i(IMixSDK.TAG, "onSuccess: channelInitSuccess");
                                CoreManager.getInstance().sendDeviceEvent(activity, "initSuccess");
                                // Saved only once channel init has succeeded, never on consent
                                // alone.
                                SpHelper.putBoolean(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
                                //调用补单
                                CpsReporter.getInstance().retryPendingPay(activity);
                                callback.onSuccess();
                            }
                        });
                    }
                });
            }
        });
    }
}
