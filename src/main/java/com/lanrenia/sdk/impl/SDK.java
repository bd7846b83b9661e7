/*
 * The game's entry point to the SDK: each call hands off to a helper singleton for accounts,
 * payment, floating view, analytics, dialogs or initialisation. Login state lives in
 * SDKConfig.getInternal().isLogin and session data in CacheHelper, and both are shared with
 * SDKImpl. init stores the application context that SDKImpl later reads when it records permission
 * denials. Lifecycle callbacks call SDKImpl first, then add analytics and floating-view handling,
 * and isLogin decides whether logout proceeds and whether the floating view is shown.
 */
package com.lanrenia.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.FcmHelper;
import com.lanrenia.sdk.helper.FloatHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.helper.PayHelper;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.dialog.DialogHelper;
import com.lanrenia.sdk.widget.dialog.MessageDialog;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

public class SDK extends SDKImpl {

    public SDK() {
        super();
    }

    /**
     * 隐藏悬浮窗
     *
     * @param activity 当前游戏的activity
     */
    @Override
    public void hideFloatView(Context activity) {
        // The Context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException; login, logout and the lifecycle methods make the same cast.
        FloatHelper.getInstance().hideFloatView((Activity) activity);
    }

    @Override
    public void init(Activity activity) {
        //初始化成员值
        CacheHelper.getHelper().setApplicationContext(activity.getApplicationContext());
        //初始化
        InitHelper.getInstance().init(activity);
    }

    /**
     * 游戏调用此方法来使用SDK的登录功能
     */
    @Override
    public void login(Context activity) {
        AccountHelper.getInstance().showLoginView((Activity) activity);
    }

    /**
     * 游戏调用此方法来注销当前账号
     */
    @Override
    public void logout(Context activity) {
        // When nobody is logged in, only a toast is shown; no notifier fires and no cached data is
        // cleared.
        if (!SDKConfig.getInternal().isLogin) {
            ToastUtil.showShort(activity,"用户未登录");
            return;
        }

        //清空保存数据
        CacheHelper.getHelper().setLoginResult(null);
        // The cached session is cleared before the logout notifier fires, so a listener that reads
        // CacheHelper already sees the emptied values.
        CacheHelper.getHelper().setCurrentAuth("");
        CacheHelper.getHelper().setReportGameInfo(false);
        CacheHelper.getHelper().setGameRoleInfo(null);

        SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();

        AccountHelper.getInstance().logout((Activity) activity);
        FcmHelper.getHelper().stop();
    }

    /**
     * 此方法的context一般传需要注销的Activity
     * @param activity
     */
    @Override
    public void exit(Context activity) {

        // A null context is rejected before any dialog is built.
        if (activity == null) {
            throw new IllegalArgumentException("exit context is null");
        }

        DialogHelper.getInstance().showMessageDialog(activity,
                "退出游戏",
                "您确定要退出？",
                true,
                true,
                "确定退出",
                "返回游戏", "sdk7477_dialog_message", new MessageDialog.OnDialogClickListener() {
                    @Override
                    public void onNavClick() {
                        // A NullPointerException, such as from a missing exit notifier, is only
                        // logged, so cancelling never fails.
                        try {
                            SDKYXNotifier.getInstance().getExitNotifier().onCancel();
                        }catch (NullPointerException e) {
                            LogUtils.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onPosClick() {

                        try {
                            SDKYXNotifier.getInstance().getExitNotifier().onSuccess();
                        }catch (NullPointerException e) {
                            LogUtils.e(e.getMessage());
                        }
                        // The exit is recorded with the cached uid and username before
                        // Util.exitApp ends the app.
                        AnalysisHelper.getInstance().onExitApp(activity,CacheHelper.getHelper().getmUserInfo().getUid(),CacheHelper.getHelper().getmUserInfo().getUsername());
                        Util.exitApp(activity);
                    }
                });

    }

    public void showFloatView(Context activity) {
        FloatHelper.getInstance().showFloatView((Activity) activity);
    }

    @Override
    public void onCreate(Context activity, Bundle savedInstanceState) {
        super.onCreate(activity,savedInstanceState);
    }

    @Override
    public void onResume(Context activity) {
        super.onResume(activity);
        AnalysisHelper.getInstance().onResume(activity);
        // The floating view is shown only while logged in; onPause hides it whether or not anyone
        // is logged in.
        if (SDKConfig.getInternal().isLogin) {
            showFloatView(activity);
        }
    }

    @Override
    public void onPause(Context activity) {
        super.onPause(activity);
        AnalysisHelper.getInstance().onPause(activity);
        hideFloatView(activity);
    }

    @Override
    public void onDestroy(Context activity) {
        super.onDestroy(activity);
        InitHelper.getInstance().onDestroy();
        FloatHelper.getInstance().destroyFloatball((Activity) activity);
        // Clearing isLogin here means a later onResume won't show the floating view until isLogin
        // is set again.
        SDKConfig.getInternal().isLogin = false;
    }



    /**
     * 发起支付
     *
     * @param activity  当前游戏的activity
     * @param roleInfo  玩家角色信息
     * @param orderInfo 交易订单信息
     */
    @Override
    public void pay(Context activity, GameRoleInfo roleInfo, OrderInfo orderInfo) {
        PayHelper.getInstance().showPayView(activity, roleInfo, orderInfo);
    }

    /**
     * 上报角色信息
     *
     * @param activity
     * @param roleInfo
     */
    @Override
    public void reportRoleData(Context activity, GameRoleInfo roleInfo) {
        super.reportRoleData(activity, roleInfo);
        // super.reportRoleData can return early when nobody is logged in, but this analytics call
        // runs either way; the empty string fills one argument slot.
        AnalysisHelper.getInstance().onPlayerInfoChange(activity,CacheHelper.getHelper().getmUserInfo().getUid(),CacheHelper.getHelper().getmUserInfo().getUsername(),
                roleInfo.getServerID(),roleInfo.getGameRoleID(),roleInfo.getGameRoleName(),roleInfo.getGameRoleLevel(),"",roleInfo.getVipLevel(),roleInfo);
    }


    /**
     * 游戏需要进行切换账号时，在需要弹出账号管理界面的地方调用此方法
     */
    @Override
    public void switchAccount(Context context) {
        // Unlike logout, this neither checks isLogin, clears the cache nor stops FcmHelper; it
        // only fires the logout notifier and logs out the account.
        SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();
        AccountHelper.getInstance().logout((Activity) context);
    }

    @Override
    public void onApplicationCreate(Application app) {
        super.onApplicationCreate(app);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class runs first, so the policy listener and the denial timestamp are handled
        // before analytics sees the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AnalysisHelper.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * 当游戏出现问题时，需要进行SDK的重连功能转发
     * 例如：游戏长连接出现异常，当游戏发现需要重连
     * 时，请调用此接口重新进行登录。
     *
     * @param activity
     */
    @Override
    public void reconnection(Context activity) {
        // isLogin is cleared before the login view opens, so onResume hides nothing new until
        // isLogin is set again.
        SDKConfig.getInternal().isLogin = false;
        AccountHelper.getInstance().showLoginView((Activity) activity);
    }
}
