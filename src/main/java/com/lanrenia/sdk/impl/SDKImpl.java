/*
 * Base class for the SDK entry point. It gives most lifecycle callbacks empty default bodies, sets
 * application-wide support flags from the channel string, reports role levels, and runs the
 * privacy-policy flow. showPolicy wraps the game's listener in mListener, which fires in one of
 * three ways: directly, from the policy dialog's confirm button, or from
 * onRequestPermissionsResult for PERMISSION_CODE. The wrapper may first show a red packet dialog.
 * The protected observers list receives configuration changes and is also passed to the policy
 * dialog, and subclasses supply login, logout, pay, exit, init, reconnection and switchAccount.
 */
package com.lanrenia.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.DialogHelper;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.listener.PolicyListener;
import com.lanrenia.sdk.listener.observer.OrientationObserver;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.helper.ThirdSupportUtil;
import com.lanrenia.welfaresdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfaresdk.utils.ChannelUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SDKImpl implements LifeCycleInterface {

    /**
     * 1000*60*60*24 = 86,400,000 ms, which is 24 hours; it is a long but also fits in an int.
     */
    private static final long NEXT_PERMISSIOM_REQUEST_DELAY_TIME = 1000 * 60 * 60 * 24;

    /**
     * SPUtil key holding the time in milliseconds of the last permission request in which a
     * permission was denied, written by onRequestPermissionsResult.
     */
    public static final String POLICY_REQUEST_TIME = "policy_request_time";

    /**
     * Set only by showPolicy with a non-null listener; until then the permission and dialog paths
     * have nothing to call.
     */
    private PolicyListener mListener;

    protected List<OrientationObserver> observers = new ArrayList<>();

    /**
     * 0x23 is 35; only this request code triggers the policy listener and the denial timestamp.
     */
    public static final int PERMISSION_CODE = 0x23;

    public SDKImpl() {
    }

    public boolean getOrientation(Context context) {
        // True only for landscape; portrait and undefined both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void enterPlatform(Context activity) {}

    @Override
    public void onApplicationCreate(Application app) {
        SDKConfig.getInternal().initApplication(app);
        AndroidOAIDAPI.getInstance().initApplication(app);
        // Each marker is a substring test on the channel, so a channel containing several markers
        // sets several flags; flags are only ever set to true here.
        if (ChannelUtil.getChannel(app).contains(ThirdSupportUtil.ks)) {
            CacheHelper.getHelper().setIfKSSupport(true);
        }
        if (ChannelUtil.getChannel(app).contains(ThirdSupportUtil.jrtt)) {
            CacheHelper.getHelper().setIfTTSupport(true);
        }

        // Either gdt or gdt_new turns on the same GDT flag.
        if (ChannelUtil.getChannel(app).contains(ThirdSupportUtil.gdt) || ChannelUtil.getChannel(app).contains(ThirdSupportUtil.gdt_new)) {
            CacheHelper.getHelper().setIfGDTSupport(true);
        }

        if (ChannelUtil.getChannel(app).contains(ThirdSupportUtil.ql)) {
            CacheHelper.getHelper().setIfQLSupport(true);
        }

        // Analytics starts after every support flag has been set.
        AnalysisHelper.getInstance().onApplicationCreate(app, CacheHelper.getHelper().getAppInitParams());

    }

    @Override
    public void onCreate(Context activity, Bundle savedInstanceState) {}


    @Override
    public void onStart(Context activity) {}

    @Override
    public void onRestart(Context activity) {}

    @Override
    public void onResume(Context activity) {}

    @Override
    public void onPause(Context activity) {}

    @Override
    public void onStop(Context activity) {}

    @Override
    public void onDestroy(Context activity) {}

    @Override
    public void onNewIntent(Context context, Intent intent) {}


    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode,
                                 Intent data) {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Observers are notified in list order on every configuration change, not only on
        // orientation changes.
        for (OrientationObserver observer : observers) {
            observer.onOrientationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The listener fires whenever the results are non-empty, whatever was granted, so a denial
        // still leads to onAgree.
        if (requestCode == PERMISSION_CODE
                && permissions.length > 0 && mListener != null) {
            mListener.onAgree();
        }

        if (requestCode == PERMISSION_CODE) {

            // 有权限被拒绝时记录本次请求时间
            for (int grantResult:grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    SPUtil.save(CacheHelper.getHelper().getApplicationContext(),POLICY_REQUEST_TIME,System.currentTimeMillis());
                }
            }
        }
    }



    public void reportRoleData( Context c, final GameRoleInfo roleInfo) {
        // When nobody is logged in, the role is neither cached nor reported.
        if (!SDKConfig.getInternal().isLogin) {
            ToastUtil.showShort(c, "用户未登录");
            return;
        }
        LogUtils.d("角色信息上报:" + roleInfo.toString());
        // The role is cached before the level filter, so it is stored even when no report is sent.
        CacheHelper.getHelper().setReportGameInfo(true);
        CacheHelper.getHelper().setGameRoleInfo(roleInfo);
        // The login flag has already been checked above, so on a single thread this second check
        // passes.
        if (!SDKConfig.getInternal().isLogin) {
            ToastUtil.showShort(c, "用户未登录");
            return;
        }

        // With no app info or an empty level list, the current level is always reported as text;
        // level 15 becomes "15".
        if (CacheHelper.getHelper().getmAppInfoBean()==null || TextUtils.isEmpty(CacheHelper.getHelper().getmAppInfoBean().getLelire())){
            LogUtils.d("返回上报等级列表为空");
            roleInfo.setReportLevel(""+roleInfo.getGameRoleLevel());
            HttpHelper.getInstance().reportUserRoleInfo(c, roleInfo, new HttpCallback<String>() {
                @Override
                public void onFailure(String error) {
                    LogUtils.e("onFailure:" + error);
                }

                @Override
                public void onSuccess(String o) {
                    LogUtils.e("onSuccess() called with: data = [" + o + "]");
                }
            });
            return;
        }

        /*解析返回的字符串以逗号拆分，对比角色等级和列表中的等级上报，不存在就不上报*/
        String s[] = CacheHelper.getHelper().getmAppInfoBean().getLelire().split(",");
        for (int i=0; i<s.length; i++){
            if (Integer.parseInt(s[i])==roleInfo.getGameRoleLevel()){
                roleInfo.setReportLevel(s[i]);
                HttpHelper.getInstance().reportUserRoleInfo(c, roleInfo, new HttpCallback<String>() {
                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("onFailure:" + error);
                    }

                    @Override
                    public void onSuccess(String o) {
                        LogUtils.e("onSuccess() called with: data = [" + o + "]");
                    }
                });
            }
        }

    }

    /**
     * @param activity  当前游戏的activity
     * @param roleInfo  玩家角色信息
     * @param orderInfo 交易订单信息
     */
    public abstract void pay(Context activity, GameRoleInfo roleInfo, OrderInfo orderInfo);



    /**
     * 游戏调用此方法来使用SDK的登录功能
     */
    public abstract void login(Context activity);

    /**
     * 游戏调用此方法来注销当前账号
     */
    public abstract void logout(Context activity);

    /**
     * 此方法的context一般传需要注销的Activity
     *
     * @param activity
     */
    public abstract void exit(Context activity);

    /**
     * 初始化SDK
     *
     */
    public abstract void init(Activity activity);

    /**
     * Empty by default; SDK overrides it to show the floating view.
     */
    public void showFloatView(Context activity) { }

    /**
     * 隐藏悬浮窗
     *
     * @param activity 当前游戏的activity
     */
    public void hideFloatView(Context activity) { }

    public abstract void reconnection(Context activity);



    /**
     * 游戏需要进行切换账号时，在需要弹出账号管理界面的地方调用此方法
     */
    public abstract void switchAccount(Context activity);

    public void showPolicy(final Activity activity, final PolicyListener listener) {
        if (listener == null) {
            // With a null listener, mListener is left as it was, which may be a wrapper from an
            // earlier call.
            Log.d("YXSDK","showPolicy listener is null.");
        }else {
            mListener = new PolicyListener() {
                @Override
                public void onAgree() {
                    // The red packet dialog appears only when "is_show_redpacket" is false, a
                    // status bean exists and its welfare alert is on; the game's onAgree then
                    // waits for that dialog's click. This class never writes "is_show_redpacket".
                    if (!SPUtil.get(activity, "is_show_redpacket", false) && CacheHelper.getHelper().getmStatusBean() != null && CacheHelper.getHelper().getmStatusBean().getWelfare_red_alert()) {
                        DialogHelper.getHelper().showRedPacketDialog(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onAgree();
                            }
                        });
                    } else {
                        listener.onAgree();

                    }
                }
            };
        }
        // This default message is logged when a status bean exists but init has not finished.
        String errorMsg = "showPolicy must be used before sdk init finish.";

        // Without a status bean, the call only logs its arguments.
        if (CacheHelper.getHelper().getmStatusBean() == null) {
            errorMsg = "showPolicy() called with: activity = [" + activity + "], listener = [" + listener + "]";
        } else {
            if (CacheHelper.getHelper().isInit()) {
                // The dialog is shown only when the policy has not been agreed to according to
                // "is_agree_policy" and the privacy switch is on; otherwise onAgree runs at once.
                if (!SPUtil.get(activity, "is_agree_policy", false) && CacheHelper.getHelper().getmStatusBean().getPrivacy_alert_switch()) {
                    DialogHelper.getHelper().showPolicyDiaglog(activity, observers, CacheHelper.getHelper().getmAppInfoBean().getPolicy_url(), new DialogHelper.DialogButtonClickListener() {
                        @Override
                        public void cancelButtonClick() {

                        }

                        @Override
                        public void sureButtonClick() {
                            if (mListener != null) {
                                mListener.onAgree();
                            }
                        }

                        @Override
                        public void webAction(String url) {
                            // The link opens the user-protocol page and ignores the url argument.
                            JumpHelper.startUserProtocolPage(activity);
                        }
                    });
                } else {
                    if (mListener != null) {
                        mListener.onAgree();
                    }
                }
                // Returning here skips the error log once the flow has run.
                return;
            }
        }
        Log.d("YXSDK",errorMsg);
    }



}
