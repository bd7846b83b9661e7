/*
 * Reports app start, logins, registration, level changes and purchases to the GDTAction SDK, and
 * leaves the other callbacks empty. onApplicationCreate stores the action-set ID and app key. The
 * first onResume after the user has agreed to the privacy policy passes them to GDTAction.init and
 * sets isDoInit. Every reporting method checks that flag, so events raised before initialization
 * are dropped. Each resume after initialization also logs START_APP, which goes through a
 * READ_PHONE_STATE check on API 23 and above.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.lanrenia.sdk.analy.util.ChannelUtil;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GDTAnalysisObserver implements IBaseAnalysisObserver {
    /**
     * These fields stay null until onApplicationCreate runs. That call must come before the resume
     * that initializes, because init reads these two fields.
     */
    private String gdtUserActionSetID;
    private String gdtAppKey;
    /**
     * This flag is set once and never cleared. It prevents a repeated init and gates all event
     * reporting.
     */
    private boolean isDoInit = false;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // Initialize the SDK only once the user has agreed to the privacy policy
        if (SPUtil.get(context, "is_agree_policy", false) && !isDoInit) {
            Log.d("GDTAnalysisObserver", "GDTAction.init");
            GDTAction.init(context, gdtUserActionSetID, gdtAppKey, getChannelID(context));
            isDoInit = true;
        }
        // Checked again after the init block so that the resume that initializes also reports
        // START_APP.
        if (isDoInit) {
            reportAppStart(context);
        }
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
        gdtUserActionSetID = params.getGDTUserActionSetID();
        gdtAppKey = params.getGDTAppKey();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @TargetApi(23)
    private void checkAndRequestPermission(Context context) {
        List<String> lackedPermission = new ArrayList<String>();
        // Only READ_PHONE_STATE is checked, so the list holds zero or one entry.
        if (!(context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (lackedPermission.size() == 0) {
            if (isDoInit) {
                GDTAction.logAction("START_APP");
            }
        } else {
            // When the permission is missing, START_APP is not logged now.
            // onRequestPermissionsResult does nothing, so the next onResume repeats the check and
            // logs once the permission is granted. Request code 111 tags this request.
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            ((Activity) context).requestPermissions(requestPermissions, 111);
        }
    }

    private void reportAppStart(Context context) {
        // checkSelfPermission and requestPermissions exist only from API 23. Older devices, where
        // permissions are granted at install, log directly.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission(context);
        } else {
            if (isDoInit) {
                GDTAction.logAction("START_APP");
            }
        }
    }

    @Override
    public void onLogout(String uid, String loginType) {

    }

    @Override
    public void onLoginByPhone(Context context, String userID, String userName) {
        if (isDoInit) {
            ActionUtils.onLogin("phone_login", true);
            GDTAction.setUserUniqueId(userID);
        }
    }

    @Override
    public void onExitApp(Context context, String uid, String zoneName) {

    }

    @Override
    public void onAccountLogin(Context context, String UserID, String UserName) {
        if (isDoInit) {
            ActionUtils.onLogin("account_login", true);
            GDTAction.setUserUniqueId(UserID);
        }
    }

    @Override
    public void onRegister(Context context, String userID, String UserName) {
        if (isDoInit) {
            ActionUtils.onRegister("account_register", true);
            GDTAction.setUserUniqueId(userID);
        }
    }

    @Override
    public void onPlayerInfoChange(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                                   int balance, String vipLevel, int partyName, GameRoleInfo info) {
        if (isDoInit) {
            // ActionUtils.onUpdateLevel receives the balance argument, and setUserUniqueId
            // receives the role ID rather than a user ID.
            ActionUtils.onUpdateLevel(balance);
            GDTAction.setUserUniqueId(roleId);
        }
    }

    @Override
    public void onPaymentSuccess(Context context, String UserID, final String orderID, OrderInfo info, GameRoleInfo gameRoleInfo, boolean isX3Pay) {
        if (isDoInit) {
            // Uses getRealamount() when it is positive and getAmount() otherwise. Either value is
            // converted to an int and multiplied by 100, so 6 is reported as 600 with currency
            // CNY. The pay channel becomes the string argument by concatenation with an empty
            // string.
            if (info.getRealamount() > 0) {
                LogUtils.d("手游币上报真实金额:" + info.getRealamount());
                ActionUtils.onPurchase("金币", "金币", "", 1, info.getPayChannel() + "", "CNY", (int) (Double.valueOf(info.getRealamount()).intValue() * 100), true);
            } else {
                ActionUtils.onPurchase("金币", "金币", "", 1, info.getPayChannel() + "", "CNY", (int) (Double.valueOf(info.getAmount()).intValue() * 100), true);
            }
            GDTAction.setUserUniqueId(UserID);
        }
    }

    public String getChannelID(Context context) {
       // Reads the channel through the analytics library's ChannelUtil, not the welfaresdk
       // ChannelUtil that ThirdSupportUtil uses, and logs it.
       String channelID = ChannelUtil.getChannel(context);
       Logger.i("ChannelID:" + channelID);
       return channelID;
    }

    @Override
    public void eventReport(String eventName) {

    }

    @Override
    public void onFragmentResume(Context context, String fragmentName) {

    }

    @Override
    public void onFragmentPause(Context context, String fragmentName) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onLauncherCreate(Context context) {

    }
}
