/*
 * Base facade that the game calls. It forwards lifecycle, login, pay, exit and role calls to
 * channel interfaces, and adds consent, update, floating icon and CPS reporting around them. Exit,
 * login, logout, pay, role reports and channel init are posted to the main thread through one
 * lazily created Handler. Posted work uses the activity kept in gameActivity, which init,
 * onResume, onPause and pay overwrite, so the latest of those wins. Expected order:
 * onApplicationCreate in the Application, then init, then login and pay; init's success path saves
 * the consent flag that onApplicationCreate reads on later launches.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lantero.common.ChannelLogoutCallback;
import com.lantero.common.DeleteAccountCallback;
import com.lantero.common.EventCallback;
import com.lantero.common.ExitCallback;
import com.lantero.common.InitApplicationCallback;
import com.lantero.common.InitCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.LogoutCallback;
import com.lantero.common.OaidCallback;
import com.lantero.common.PayCallback;
import com.lantero.common.SDKYXCallback;
import com.lantero.common.data.IUserInfo;
import com.lanrenia.sdk.market.billing.IApplication;
import com.lanrenia.sdk.market.billing.IBase;
import com.lanrenia.sdk.market.billing.IExit;
import com.lanrenia.sdk.market.billing.ILifecycle;
import com.lanrenia.sdk.market.billing.ILogin;
import com.lanrenia.sdk.market.billing.IPay;
import com.lanrenia.sdk.market.billing.channel.IChannelApplication;
import com.lanrenia.sdk.market.billing.channel.IChannelBase;
import com.lanrenia.sdk.market.billing.channel.IChannelExit;
import com.lanrenia.sdk.market.billing.channel.IChannelLifecycle;
import com.lanrenia.sdk.market.billing.channel.IChannelLogin;
import com.lanrenia.sdk.market.billing.channel.IChannelPay;
import com.lanrenia.sdk.market.data.MixSDKConfig;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.market.helper.DialogHelper;
import com.lanrenia.sdk.market.helper.FloatHelper;
import com.lanrenia.sdk.market.util.SPUtil;

import java.util.List;

/**
 * 调用{@link #init(Activity, InitCallback) init(...)}开始集成
 */
public abstract class IMixSDK implements IApplication, ILifecycle, ILogin, IPay, IExit, IBase {

    public static final String VERSION_NAME = "1.3.3";
    /**
     * Matches the digits of VERSION_NAME, so both need to change together.
     */
    public static final int VERSION_CODE = 133;

    /**
     * All six channel fields are assigned from ChannelSDKImpl.getInstance(), each typed as a
     * different channel interface so each group of calls goes through its own view.
     */
    protected final IChannelApplication channelApplication = ChannelSDKImpl.getInstance();
    protected final IChannelBase channelBase = ChannelSDKImpl.getInstance();
    protected final IChannelLifecycle channelLifecycle = ChannelSDKImpl.getInstance();
    protected final IChannelLogin channelLogin = ChannelSDKImpl.getInstance();
    protected final IChannelPay channelPay = ChannelSDKImpl.getInstance();
    protected final IChannelExit channelExit = ChannelSDKImpl.getInstance();
    /**
     * Null until init's update step succeeds or onResume, onPause or pay sets it; login, exit and
     * setGameRoleInfo read it when their posted work runs.
     */
    protected Activity gameActivity;
    /**
     * Not final, so reassigning it changes only the logs that use TAG; parts of init log under the
     * literal "IMixSDK" instead.
     */
    public static String TAG = "IMixSDK";

    protected IMixSDK() {
    }

    /**
     * Compares the calling thread's Looper with the main Looper; a background thread without a
     * Looper gets null and also fails. For example, tag "pay" throws "pay must be invoked from the
     * main thread."
     */
    public static void throwIfNotOnMainThread(String tag) {
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            throw new IllegalStateException(tag + " must be invoked from the main thread.");
        }
    }

    @Override
    @Deprecated
    public void attachBaseContext(Context base) {
        channelApplication.attachBaseContext(base);
    }

    @Override
    public void deleteAccount(Activity activity, List<GameRoleInfo> gameRoleInfoList, DeleteAccountCallback callback) {
        channelLogin.deleteAccount(activity, gameRoleInfoList, callback);
    }

    @Override
    public void exit(ExitCallback callback) {

        // Posted, so gameActivity is read on the main thread when the runnable runs, not when exit
        // is called.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelExit.exit(gameActivity, callback);
            }
        });
    }

    @Override
    public String getChannel() {
        return MixSDKConfig.getChannel();
    }

    @Override
    public IUserInfo getUserInfo() {
        return CacheHelper.getInstance().getUserInfo();
    }

    @Override
    public void handIntent(Intent intent) {
        channelLifecycle.handIntent(intent);
    }

    /**
     * 依次调用渠道onCreate、{@link #init(Activity, InitCallback)}，并设置渠道退出账号回调
     *
     * @param activity       调用SDK的Activity
     * @param callback       初始化回调
     * @param logoutCallback 渠道退出账号回调
     */
    @Override
    public void init(final Activity activity, final InitCallback callback, ChannelLogoutCallback logoutCallback) {
        // The channel's onCreate is called here because this class's onCreate does not reach the
        // channel; it runs before the init chain starts.
        channelLifecycle.onCreate(activity);
        init(activity, callback);
        // Registered as soon as init returns; channel init itself is posted, so this line does not
        // wait for init to finish.
        setChannelLogoutCallback(logoutCallback);
    }

    /**
     * SDK初始化：展示隐私协议，通过后检查更新，再初始化渠道SDK
     *
     * @param activity 调用SDK的Activity
     * @param callback 初始化回调
     */
    @Override
    public void init(final Activity activity, final InitCallback callback) {
        Log.i("IMixSDK", "init: 初始化");
        // Chain: consent, then update check, then channel init. Only channel-init success reaches
        // callback.onSuccess, and only a consent failure or a channel-init failure reaches
        // onFaild.
        MixSDKConfig.showPrivacy(activity, new EventCallback() {
            @Override
            public void onSuccess() {
                Log.i("IMixSDK", "onSuccess: 初始化成功");
                DialogHelper.getInstance().showUpdate(activity, new EventCallback() {
                    @Override
                    public void onSuccess() {

                        // Neither waits for nor affects channel init; its success only sends the
                        // install and first-day "init" reports.
                        channelBase.getOaid(activity, new OaidCallback() {
                            @Override
                            public void onSuccess() {
                                Log.i("IMixSDK", "getOaid");
                                CPSAgent.getInstance().install(activity);
                                CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(activity, "init");
                            }
                        });
                        FloatHelper.getInstance().showFloat(activity);
                        // Set before channel init is posted, so later posted calls such as login
                        // have an activity.
                        gameActivity = activity;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "run: channelInit");
                                channelBase.init(activity, new InitCallback() {
                                    @Override
                                    public void onFaild(int i, String s) {
                                        Log.i(TAG, "onFaild: channelInitFail" + i + "  message:" + s);
                                        callback.onFaild(i, s);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Log.i(TAG, "onSuccess: channelInitSuccess");
                                        CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(activity, "initSuccess");
                                        // Saved only after channel init succeeds;
                                        // onApplicationCreate reads it on the next launch to
                                        // decide whether to send startUpGame.
                                        SPUtil.save(activity, "MIX_SDK_IS_AGREE_PRIVACY", true);
                                        //调用补单
                                        CPSAgent.getInstance().reportSupplementPay(activity);
                                        // Reached last, after the initSuccess event, the saved
                                        // flag and the supplementary pay report.
                                        callback.onSuccess();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        Log.i("IMixSDK", "onFailed: 初始化失败");
                        // An update failure hands off to the channel's updateGame and never calls
                        // the init callback, so the game gets neither success nor failure.
                        channelBase.updateGame(activity);

                    }
                });

            }

            @Override
            public void onFailed() {
                // Consent refused: reported as code -1 without touching the channel.
                callback.onFaild(-1, "初始化失败");
            }
        });


    }

    @Override
    public boolean isSupportExitDialog() {
        return channelExit.isSupportExitDialog();
    }

    @Override
    public boolean isSupportLogout() {
        return channelLogin.isSupportLogout();
    }

    @Override
    public void login(final LoginCallback callback) {
        Log.d(TAG, "login: ");
        Log.d(TAG, "login: "+gameActivity);
        // Sent before posting, using gameActivity as it is now, so init, onResume, onPause or pay
        // must already have set it.
        CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(gameActivity, "login");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelLogin.login(gameActivity, new LoginCallback() {
                    @Override
                    public void onSuccess(IUserInfo userInfo) {
                        // Cached first so getUserInfo returns this user, including from inside the
                        // game's onSuccess.
                        CacheHelper.getInstance().setUserInfo(userInfo);
                        CPSAgent.getInstance().login(gameActivity, userInfo.getUserId(), userInfo.getUserName());
                        CPSFirstDayAgent.getInstance().firstDayNewAddUserSend(gameActivity, "loginSuccess");

                        callback.onSuccess(userInfo);
                    }

                    @Override
                    public void onFaild(int i, String s) {
                        // The channel's error code and message pass through unchanged.
                        callback.onFaild(i, s);

                    }
                });
            }
        });
    }

    @Override
    public void logout(final LogoutCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelLogin.logout(callback);
            }
        });

    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        channelLifecycle.onActivityResult(i, i1, intent);
    }

    /**
     * 在Application的onCreate中调用；已同意隐私协议时上报启动事件，再调用渠道的onApplicationCreate
     *
     * @param application 调用SDK的Application
     * @param callback    初始化回调
     */
    @Override
    @Deprecated
    public void onApplicationCreate(Application application, InitApplicationCallback callback) {
        MixSDKConfig.init(application);
        // Defaults to false, so a first launch, or any launch before init's channel step has
        // succeeded, sends no startUpGame event; the channel's onApplicationCreate runs either
        // way.
        if (SPUtil.get(application, "MIX_SDK_IS_AGREE_PRIVACY", false)) {
            CPSFirstDayAgent.getInstance().startUpGameIsPush = true;
            CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(application, "startUpGame");
        }
        channelApplication.onApplicationCreate(application, callback);
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        channelLifecycle.onAttachedToWindow(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        channelLifecycle.onConfigurationChanged(configuration);
    }

    /**
     * Does not reach the channel; the three-argument init calls channelLifecycle.onCreate instead.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        channelLifecycle.onDestroy(activity);
        // The float is shown by init and onResume, hidden by onPause, and removed here.
        FloatHelper.getInstance().destroyFloat();
    }

    @Override
    public void onDetachedFromWindow(Activity activity) {
        channelLifecycle.onDetachedFromWindow(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        channelLifecycle.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        // Keeps gameActivity on the activity most recently paused or resumed, which later posted
        // calls use.
        gameActivity = activity;
        channelLifecycle.onPause(activity);
        FloatHelper.getInstance().hideFloat();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        channelLifecycle.onRequestPermissionsResult(i, strings, ints);
    }

    @Override
    public void onRestart(Activity activity) {
        channelLifecycle.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        gameActivity = activity;
        channelLifecycle.onResume(activity);
        // Re-shows the float that onPause hid.
        FloatHelper.getInstance().showFloat(activity);
    }

    @Override
    public void onStart(Activity activity) {
        channelLifecycle.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        channelLifecycle.onStop(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        channelLifecycle.onWindowFocusChanged(b);
    }

    @Override
    public void pay(final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final PayCallback callback) {
        // Overwrites gameActivity for later posted calls, while the channel pay itself receives
        // the activity passed in.
        gameActivity = activity;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelPay.pay(activity, gameRoleInfo, orderInfo, callback);
            }
        });
    }

    /**
     * 通过主线程Handler执行，Handler首次使用时创建
     */
    protected void runOnUiThread(Runnable action) {
        // Created on first use from whichever thread calls, but bound to the main Looper, so
        // posted work always runs on the main thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // post queues the action even when already on the main thread, so it runs after the
        // current message and never inline.
        mHandler.post(action);
    }

    private Handler mHandler;

    @Override
    @Deprecated
    public void setChannelLogoutCallback(ChannelLogoutCallback callback) {
        // Stored through SDKYXCallback.getInstance() rather than in this object, and not posted to
        // the main thread.
        SDKYXCallback.getInstance().setChannelLogoutCallback(callback);
    }

    @Override
    public void setGameRoleInfo(final GameRoleInfo gameRoleInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 3: 进入游戏，1: 创建角色
                if (gameRoleInfo.getType() == 3) {
                    // Type 3 sends a device event carrying the role and type 1 a user event; any
                    // other type skips both but still reaches the two reports below.
                    CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(gameActivity, gameRoleInfo, "enterGame");
                } else if (gameRoleInfo.getType() == 1) {
                    CPSFirstDayAgent.getInstance().firstDayNewAddUserSend(gameActivity, gameRoleInfo, "createRole");
                }
                CPSAgent.getInstance().roleInfo(gameActivity, gameRoleInfo);
                // Goes to the channel after the CPS report, using gameActivity as it is when this
                // runnable runs.
                channelBase.reportGameRoleInfo(gameActivity, gameRoleInfo);
            }
        });

    }
}
