/*
 * Reports activation, page resume and pause, registration, role upgrades and payments to the
 * TurboAgent SDK. Initialization happens in onLauncherCreate, which reads the app name and ID from
 * SPUtil, builds a TurboConfig and sets isInit. Every other reporting method returns early until
 * then, so onLauncherCreate must run first. During init, an OAID listener is registered that
 * stores the first valid OAID under DEVICE_OAID, and onDestroy unregisters it.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.lanrenia.sdk.analy.util.ChannelUtil;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.Logger;

import java.lang.reflect.Method;

public class KSAnalysisObserver implements IBaseAnalysisObserver {

    /**
     * Set only by initKSSDK and never reset. onLauncherCreate does not check it, so each call runs
     * init again.
     */
    private boolean isInit = false;

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onResume(Context context) {
        if (!isInit) {
            return;
        }
        // The context is cast to Activity, so once initialized, callers must pass an Activity here
        // and in onPause.
        TurboAgent.onPageResume((Activity) context);

    }

    @Override
    public void onPause(Context context) {
        if (!isInit) {
            return;
        }
        TurboAgent.onPagePause((Activity) context);
    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onLogout(String uid, String loginType) {

    }

    @Override
    public void onLoginByPhone(Context context, String userID, String userName) {

    }

    @Override
    public void onExitApp(Context context, String uid, String zoneName) {

    }

    @Override
    public void onAccountLogin(Context context, String UserID, String UserName) {

    }

    @Override
    public void onRegister(Context context, String userID, String UserName) {
        if (!isInit) {
            return;
        }
        TurboAgent.onRegister();
    }

    public String getChannelID(Context context) {
        String channelID = ChannelUtil.getChannel(context);
        Logger.i("ChannelID:" + channelID);
        return channelID;
    }

    @Override
    public void onPlayerInfoChange(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
                                   int balance, String vipLevel, int partyName, GameRoleInfo info) {
        if (!isInit) {
            return;
        }
        // TurboAgent receives the balance argument as the upgraded role value.
        TurboAgent.onGameUpgradeRole(balance);
    }

    @Override
    public void onPaymentSuccess(Context context, String userId, String orderID, OrderInfo info, GameRoleInfo gameRoleInfo, boolean isX3Pay) {
        if (!isInit) {
            return;
        }
        double amount;
        // Uses getRealamount() when it is positive and getAmount() otherwise. Unlike the GDT
        // observer, the value is passed as a double without scaling, so 6 is reported as 6.0.
        if (info.getRealamount() > 0) {
            LogUtils.d("手游币上报真实金额:" + info.getRealamount());
            amount = info.getRealamount();
        } else {
            amount = info.getAmount();
        }
        TurboAgent.onPay(amount);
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
        if (!isInit) {
            return;
        }
        // Covers the case where no valid OAID arrived before destruction. The listener also
        // unregisters itself when an OAID does arrive.
        TurboAgent.unRegisterOAIDListener();
    }

    @Override
    public void onLauncherCreate(Context context) {
        //快手SDK初始化
        String KSdkName = SPUtil.get(context, "7477_KSAppName");
        String KSdkId = SPUtil.get(context, "7477_KSAppId");
        // The name and ID are whatever SPUtil returns for 7477_KSAppName and 7477_KSAppId, and
        // init runs with them unchecked.
        initKSSDK(context, KSdkName, KSdkId);
    }

    //初始化快手 SDK
    private void initKSSDK(Context context, String KSdkName, String KSdkId) {
        Logger.i("快手SDK ksAppId->" + KSdkId);
        Logger.i("快手SDK ksAppName->" + KSdkName);
        // Debug logging is on only when the system property debug.logswitch.enable equals "1". Any
        // other value, or a failed lookup that returns "0", keeps it off.
        boolean debugMode = getProperty("debug.logswitch.enable", "0").equals("1");
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                .setEnableDebug(debugMode)
                .setAppChannel(getChannelID(context))
                .setAppName(KSdkName)
                .setAppId(KSdkId)
                .build());
        // Set right after TurboAgent.init returns, so an exception thrown by init leaves the flag
        // false and reporting stays disabled.
        isInit = true;

        // Store the OAID once, if none has been saved yet
        TurboAgent.registerOAIDListener(context, new OAIDListener() {
            @Override
            public void OnOAIDValid(String oaid) {
                Logger.i("快手SDK oaid->" + oaid);
                // Unregisters on the first valid OAID, so later notifications are not handled.
                TurboAgent.unRegisterOAIDListener();
                String ksOAID = SPUtil.get(context, "DEVICE_OAID");
                // An existing DEVICE_OAID is kept, so only the first OAID seen is stored. An empty
                // or null saved value counts as missing.
                if (TextUtils.isEmpty(ksOAID)) {
                    SPUtil.save(context, "DEVICE_OAID", oaid);
                }
            }
        });
        // Activation is reported on every initialization.
        TurboAgent.onAppActive();
    }

    private String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection.
            // invoke receives the Class object as its receiver, which a static method ignores.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            // Any reflection failure is logged, and the caller gets the default value.
            Log.i("7477SDK", "getProperty exception: " + e.getMessage());
        }
        return value;
    }
}
