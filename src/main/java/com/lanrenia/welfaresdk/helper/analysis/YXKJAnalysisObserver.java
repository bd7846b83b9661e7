/*
 * Forwards lifecycle, account, payment and role events to AnalyAgent, calling initApplication in
 * onApplicationCreate and passing activity resume and pause straight through. The payment and role
 * callbacks each copy GameRoleInfo fields into a RoleInfoBean, turning numeric values into strings
 * with + "", and hand the bean to AnalyAgent together with separate values. Hooks this tracker
 * does not need are left empty.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

public class YXKJAnalysisObserver implements IBaseAnalysisObserver {
    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
        AnalyAgent.initApplication(application);
    }

    @Override
    public void onLauncherCreate(Context context) {

   }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        AnalyAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        AnalyAgent.onPause(context);
    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void eventReport(String eventName) {

    }



    @Override
    public void onActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRegister(Context context, String uid, String uname) {
        // Passes a fixed "0" as the third argument on every register.
        AnalyAgent.onRegister(uid, uname, "0");
    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {
        AnalyAgent.onLogin(uid, uname);
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        AnalyAgent.onLoginWithPhone(uid, uname);
    }

    @Override
    public void onLogout(String uid, String uname) {
        AnalyAgent.onLogout(uid, uname);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        // Payments flagged onlyThird are not reported to AnalyAgent at all.
        if (onlyThird) {
            return;
        }
        //支付,上报角色
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
        roleInfoBean.setRoleId(gameRoleInfo.getGameRoleID());
        roleInfoBean.setRoleLevel(gameRoleInfo.getGameRoleLevel() + "");
        roleInfoBean.setRoleName(gameRoleInfo.getGameRoleName());
        roleInfoBean.setSid(gameRoleInfo.getServerID());
        roleInfoBean.setsName(gameRoleInfo.getServerName());
        roleInfoBean.setsStartTime(gameRoleInfo.getServerStartTime());
        roleInfoBean.setUid(uid);
        roleInfoBean.setUsername(uname);

        // Reports the plain order amount, not realamount, as a string. A null role id becomes "",
        // while the server id is passed as it is.
        AnalyAgent.onPayment(uid, uname, orderInfo.getsPOrderID(), orderInfo.getProductID(), orderInfo.getAmount() + "", orderInfo.getCurrencyCode(),
                gameRoleInfo.getGameRoleID() == null ? "" : gameRoleInfo.getGameRoleID(), gameRoleInfo.getServerID(),
                roleInfoBean);
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String sid, String roleId, String roleName,
                                   int level, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
        roleInfoBean.setRoleId(gameRoleInfo.getGameRoleID());
        roleInfoBean.setRoleLevel(gameRoleInfo.getGameRoleLevel() + "");
        roleInfoBean.setRoleName(gameRoleInfo.getGameRoleName());
        roleInfoBean.setSid(gameRoleInfo.getServerID());
        roleInfoBean.setsName(gameRoleInfo.getServerName());
        roleInfoBean.setsStartTime(gameRoleInfo.getServerStartTime());
        roleInfoBean.setUid(uid);
        roleInfoBean.setUsername(uname);
        // vipLevel is set only in this bean; the bean built for payments leaves it unset.
        roleInfoBean.setVipLevel(vipLevel + "");

        // sid, roleId and roleName come from the parameters while the bean is filled from
        // gameRoleInfo, so AnalyAgent receives both sources, which may differ.
        AnalyAgent.setGameRoleInfo(uid, uname, sid, roleId, roleName, level + "", vipLevel + "", roleInfoBean);


    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {
        // Forwards uid and uname unchanged; unlike the AppLog observer, no user id is cleared
        // here.
        AnalyAgent.onExitApp(uid, uname);
    }

    @Override
    public void onFragmentResume(Context context, String className) {
    }

    @Override
    public void onFragmentPause(Context context, String className) {
    }
}
