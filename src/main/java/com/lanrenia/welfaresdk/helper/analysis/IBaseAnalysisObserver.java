package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

/**
 * Callbacks that AnalysisSubject sends to each observer. Implementations leave the body empty for
 * events they do not use.
 */
public interface IBaseAnalysisObserver {

    /**
     * 注册
     * @param context
     * @param UserID
     * @param UserName
     */
    void onRegister(Context context, String UserID, String UserName);

    /**
     * 登录
     * @param context
     * @param UserID
     * @param UserName
     */
    void onAccountLogin(Context context, String UserID, String UserName);

    /**
     * 手机号登陆
     * @param context
     * @param UserID
     * @param UserName
     */
    void onLoginByPhone(Context context, String UserID, String UserName);

    /**
     * 切换账号（注销）
     * @param userId
     * @param channel
     */
    void onLogout(String userId, String channel);

    /**
     * 支付
     *
     * @param context
     * @param userId
     * @param orderID
     * @param orderInfo
     * @param gameRoleInfo
     * @param isX3Pay
     */
    void onPaymentSuccess(Context context, String userId, String orderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean isX3Pay);

    /**
     * 角色属性变化
     */
    void onPlayerInfoChange(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, int balance, String vipLevel, int partyName, GameRoleInfo info);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * Neither shown observer acts on this. GDT's own permission request therefore gets no result
     * handling here.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onCreate(Context context);

    void onDestroy(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onExitApp(Context context, String uid, String zoneName);

    /**
     * Runs with the init params. GDTAnalysisObserver reads its ids here, and it needs them before
     * its first onResume.
     */
    void onApplicationCreate(Application application, AppInitParams params);

    void eventReport(String eventName);

    void onFragmentResume(Context context, String fragmentName);

    void onFragmentPause(Context context, String FragmentName);

    /**
     * KSAnalysisObserver starts its SDK here. Until this has run, all its other callbacks return
     * without reporting.
     */
    void onLauncherCreate(Context context);
}
