/*
 * Adapts the game-facing callback interfaces for init, login, logout, pay and exit onto the SDKYX
 * singleton, which reports results through notifier listeners instead. Each action method first
 * stores the caller's callback in a field and then starts the SDKYX call. The listeners installed
 * by initActivity later read those fields and forward the outcome. Because callbacks are only
 * invoked from those listeners, initActivity must run before any action for its result to arrive.
 * Lifecycle, permission and Application events are passed to SDKYX unchanged.
 */
package com.lanrenia.sdk.market.ganwan;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.lantero.common.ExitCallback;
import com.lantero.common.InitCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.LogoutCallback;
import com.lantero.common.PayCallback;
import com.lantero.common.SDKYXCallback;
import com.lantero.common.data.IPayInfo;
import com.lantero.common.data.IUserInfo;
import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.SDKException;
import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.listener.ExitNotifier;
import com.lanrenia.sdk.api.listener.InitNotifier;
import com.lanrenia.sdk.api.listener.LoginNotifier;
import com.lanrenia.sdk.api.listener.LogoutNotifier;
import com.lanrenia.sdk.api.listener.PayNotifier;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

public class GanWanApi {

    private static final String TAG = "GanWanApi";
    /**
     * Order info from the most recent pay call, returned unchanged to the pay callback on success.
     */
    private IPayInfo payInfo;
    /**
     * Each field keeps only the latest callback of its kind, so a second request made before the
     * first completes replaces the earlier callback.
     */
    private PayCallback payCallback;
    private LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    private ExitCallback exitCallback;

    public GanWanApi() {

    }

    /**
     * The callback is stored before the SDK call so the login listener can find it however quickly
     * the result arrives.
     */
    public void login(Activity context, LoginCallback callback) {
        loginCallback = callback;
        SDKYX.getInstance().login(context);
    }

    public void logout(Activity context, LogoutCallback callback) {
        logoutCallback = callback;
        SDKYX.getInstance().logout(context);
    }

    public void exit(Activity context, ExitCallback callback) {
        exitCallback = callback;
        SDKYX.getInstance().exit(context);
    }


    /**
     * The IPayInfo is not passed to SDKYX; it is kept only so the success listener can hand it
     * back to the caller.
     */
    public void pay(Activity context, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo info, PayCallback payCallback) {
        payInfo = info;
        this.payCallback = payCallback;
        SDKYX.getInstance().pay(context, gameRoleInfo, orderInfo);
    }

    public void reportRoleData(Activity context, GameRoleInfo gameRoleInfo) {
        SDKYX.getInstance().reportRoleData(context, gameRoleInfo);
    }


    /**
     * Installs one listener per event on the SDKYXNotifier singleton, then starts initialization.
     * Each listener reads this object's callback fields at the moment its event fires rather than
     * at install time.
     */
    public void initActivity(Activity activity, InitCallback callback) {
        SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onFailed(SDKException e) {
                // Failures that carry an SDKException report code -2 with the exception message;
                // user cancellations report -1.
                callback.onFaild(-2, e.getMessage());
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });

        SDKYXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onCancel() {
                // The null checks let events that arrive without a pending login call pass without
                // effect.
                if (loginCallback != null)
                    loginCallback.onFaild(-1, "用户取消");
            }

            @Override
            public void onFailed(SDKException e) {
                if (loginCallback != null)
                    loginCallback.onFaild(-2, e.getMessage());
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginCallback != null)
                    loginCallback.onSuccess(new IUserInfo(loginResult.getUid(), loginResult.getUsername(), loginResult.getAuth()));
            }
        });

        SDKYXNotifier.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onCancel(String s) {
                Log.d(TAG, "onCancel() called with: s = [" + s + "]");
                if (payCallback != null)
                    payCallback.onFaild(-1, "支付取消:" + s);
            }

            @Override
            public void onFailed(String s, String s1, String s2) {
                Log.d(TAG, "onFailed() called with: s = [" + s + "], s1 = [" + s1 + "], s2 = [" + s2 + "]");
                if (payCallback != null) {
                    // Pay failures also use -1, and the message is the three strings joined by
                    // single spaces.
                    payCallback.onFaild(-1, s + " " + s1 + " " + s2);
                }
            }

            @Override
            public void onSuccess(String s, String s1, String s2) {
                Log.d(TAG, "onSuccess() called with: s = [" + s + "], s1 = [" + s1 + "], s2 = [" + s2 + "]");
                // Success reports the stored IPayInfo; the event's strings are only logged.
                if (payCallback != null)
                    payCallback.onSuccess(payInfo);
            }
        });

        SDKYXNotifier.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onFailed(SDKException e) {
                if (logoutCallback != null) {
                    logoutCallback.onFailed(-2, e.getMessage());
                    // Cleared after use, so a later logout success with no pending request takes
                    // the channel-logout branch below.
                    logoutCallback = null;
                }
            }

            @Override
            public void onSuccess() {
                if (logoutCallback != null) {
                    logoutCallback.onSuccess();
                    logoutCallback = null;
                } else {
                    // A logout success that no logout() call asked for is forwarded to the global
                    // channel logout callback instead.
                    SDKYXCallback.getInstance().getChannelLogoutCallback().channelLogout();
                }
            }
        });

        SDKYXNotifier.getInstance().setExitNotifier(new ExitNotifier() {
            // Cancel and failure are ignored, so the exit callback only ever hears about a
            // successful exit.
            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(SDKException e) {

            }

            @Override
            public void onSuccess() {
                if (exitCallback != null)
                    exitCallback.exitFinish();
            }
        });

        // SDKYX init runs only when the configured appId is empty; otherwise success is reported
        // at once without calling it.
        if (TextUtils.isEmpty(SDKConfig.getInternal().appId)) {
            SDKYX.getInstance().init(activity);
        } else {
            callback.onSuccess();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        SDKYX.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    public void onResume(Activity activity) {
        SDKYX.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SDKYX.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        SDKYX.getInstance().onDestroy(activity);
    }

    public void onConfigurationChanged(Configuration configuration) {
        SDKYX.getInstance().onConfigurationChanged(configuration);
    }

    public void initApplication(Application application) {
        SDKYX.getInstance().onApplicationCreate(application);
    }
}
