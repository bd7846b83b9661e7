/*
 * Coordinates SDK startup through a singleton. initApplication prepares shared utilities from the
 * Application. init stores the host activity, loads SDKConfig and then posts a launch of
 * SDKActivity showing the init fragment, and initSuccess reports success to the init notifier.
 * Separately, initCPSAnalysic registers a local receiver for the "android.report.install" action
 * and tries the CPS install report; a later broadcast can force that report, whose app id and TG
 * key come from SPUtil preferences read through the activity cached by CacheHelper. The
 * isReportInstall flag stops repeats after a successful report, and onDestroy must follow
 * initCPSAnalysic.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.ConfigNotifier;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.Utils;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.StorageUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;
import com.lanrenia.welfaresdk.utils.Logger;

import java.io.File;
import java.lang.reflect.Method;

/**
 * description :处理初始化逻辑
 */

public class InitHelper {
    /**
     * Passed into AnalyAgent.AnalyConfig by installCPSReport.
     */
    public static final int CPS = 7;
    private int time = 0;

    private Context mContext;
    private Handler mMainHandler;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    /**
     * Checked first in installCPSReport, so every call after a successful report returns early.
     */
    private Boolean isReportInstall = false;


    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile InitHelper INSTANCE = null;

    private InitHelper() {
        // Field initializers, including logSwitch, run before this constructor body, so the logged
        // value has already been read from the system property.
        LogUtils.i("LogUtils logSwitch = " + logSwitch);
    }

    public static InitHelper getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (INSTANCE == null) {
            synchronized (InitHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InitHelper();
                }
            }
        }

        return INSTANCE;
    }

    private void initOther(Application application) {
        if (application instanceof Application) {
            Utils.init(application);
        }
        LogUtils.initLog(false, application, "7477SDK");
        Logger.setSwitch(SDKConfig.getInternal().isDebug);
        SPUtil.mPrefsName = "7477SDK";
        // RUtil is initialized here with the application; the SDKActivity launches in these
        // helpers later look up their fade animations through RUtil.adnim.
        RUtil.init(application);
        OkHttpUtil.getOkHttpClient(application);
        StorageUtil.setAppRootPath(application, "7477SDK" + File.separator + application.getPackageName());
        // 微信分享(邀请好友)；本 SDK 未配置微信 AppID
        TposHelper.getInstance().init(application, "");
    }


    private boolean isCocos2d() {
        try {
            // Probes for the Cocos2d-x activity class; a failed lookup is logged and treated as
            // not Cocos.
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return true;
        } catch (Exception e) {
            LogUtils.i(new SDKYXException(SDKYXException.ErrorCode.NOT_COCOS_CLASS).getMessage() + "->" + e.getMessage());
            return false;
        }
    }

    private void openInitModule(final Context context) {
        mMainHandler = new Handler(Looper.getMainLooper());
        long sleepTime;
        // With Cocos2d-x present the init page opens 3000 ms after the post, otherwise after 1 ms.
        if (isCocos2d()) {
            sleepTime = 3000;
        } else {
            sleepTime = 1;
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632641);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "InitFragment");
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK;
                // setFlags replaces any flags already on the intent.
                if ((!(context instanceof Activity)) && Build.VERSION.SDK_INT >= 16) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
            }
        }, sleepTime);
    }


    /**
     * 获取AppID
     */
    public String getAppID(Context context) {
        // Stays "" if the preference read throws; the exception message is only logged.
        String appid = "";
        try {
            appid = SPUtil.get(context, "7477_appid");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return appid;
    }

    /**
     * 获取AppKey
     */
    public String getAppKey(Context context) {
        // Same pattern as getAppID: "" when the read throws.
        String appkey = "";
        try {
            appkey = SPUtil.get(context, "7477_appkey");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return appkey;
    }

    /**
     * 获取ChannelID
     */
    public String getChannelID(Context context) {
        String channelID = AnalyAgent.getChannelID(context);
        // An "unknown" result from AnalyAgent becomes the default channel "youxi7477"; any other
        // value, including an empty one, is returned unchanged.
        if ("unknown".equals(channelID)) {
            channelID = "youxi7477";
        }
        LogUtils.i("channelID:" + channelID);

        return channelID;
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * 获取Platform
     */
    public String getPlatform(Context context) {
        // Same pattern as getAppID: "" when the read throws.
        String platform = "";
        try {
            platform = SPUtil.get(context, "7477_platform");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return platform;
    }


    /**
     * 获取TGKey
     */
    public String getTGKey(Context context) {
        // Same pattern as getAppID: "" when the read throws.
        String tgKey = "";
        try {
            tgKey = SPUtil.get(context, "7477_tgkey");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return tgKey;
    }

    /**
     * 从系统属性读取日志开关
     */
    public String logSwitch = getProperty("debug.logswitch.enable", "0");


    public String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // Calls the hidden android.os.SystemProperties.get(key, def) through reflection; a
            // missing class or method or a failed invoke keeps defaultValue, so logSwitch falls
            // back to "0".
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            LogUtils.i("getProperty exception: " + e.getMessage());
        }
        return value;
    }


    public void init(Activity mContext) {
        // A null activity is reported to the init notifier's onFailed before the exception is
        // thrown, so listeners hear of the failure even when the caller catches it.
        if (mContext == null) {
            SDKYXException exception = new SDKYXException(SDKYXException.ErrorCode.INIT_CONTEXT_BE_NULL);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(exception);
            throw exception;
        }

        this.mContext = mContext;

        // SDKConfig is initialized synchronously, before the init page launch is posted.
        SDKConfig.getInternal().init(mContext);

        openInitModule(mContext);
    }


    public void initApplication(Application application) {
        initOther(application);
    }


    /**
     * 注册安装上报广播，并尝试上报CPS安装事件
     *
     * @param appContext 上下文 通常是application的上下文
     */
    public void initCPSAnalysic(Context appContext) {
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.report.install");
        localReceiver = new LocalReceiver();
        // The receiver lets a later local broadcast force the report, past the OAID check.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        // Tries immediately without forcing, so this first attempt reports only if an OAID is
        // already stored.
        installCPSReport(appContext, false);
    }

    /**
     * 初始化成功后全局需要执行的逻辑
     */
    public void initSuccess(Context context) {
        SDKYXNotifier.getInstance().getInitNotifier().onSuccess();
    }


    /**
     * 上报cps安装事件，只上报一次；oaid为空时仅在强制上报时才上报
     */
    public void installCPSReport(Context appContext, Boolean isMannual) {
        if (isReportInstall) {
            LogUtils.d("已上报cps安装事件，无需重复上报");
            return;
        }

        String oaid = SPUtil.get(appContext, "DEVICE_OAID", "");

        // Example: oaid "" with isMannual false returns here; the same empty oaid with isMannual
        // true, as sent by LocalReceiver, goes on and reports with an empty oaid.
        if (TextUtils.isEmpty(oaid) && !isMannual) {
            LogUtils.d("oaid为空，不上报cps安装事件");
            return;
        }
        LogUtils.d("installCPSReport");
        // The channel comes from AnalysisHelper using the cached application context, not from
        // this class's getChannelID.
        String ChannelID = AnalysisHelper.getInstance().getChannelID(CacheHelper.getHelper().getApplicationContext());
        LogUtils.i("initAnalysic ChannelID " + ChannelID);
        AnalyAgent.setDeubg(false);
        // AnalyAgent debug mode is on only when debug.logswitch.enable is exactly "1".
        boolean debug = getInstance().logSwitch.equals("1");
        try {
            String rid="117";
            String bid="1.1.8";
            AnalyAgent.onLauncherCreate(appContext, debug, oaid, rid, bid);
            // Uses appContext itself when it is an activity, otherwise the activity cached by
            // CacheHelper; app id and TG key are read through that cached activity.
            Activity activity = appContext instanceof Activity ? (Activity) appContext
                    : (Activity) CacheHelper.getHelper().getCurrentActivity();
            AnalyAgent.startWithConfigure(appContext, new AnalyAgent.AnalyConfig(activity,
                    getAppID(CacheHelper.getHelper().getCurrentActivity()),
                    getTGKey(CacheHelper.getHelper().getCurrentActivity()),
                    ChannelID, 101, CPS, true), new ConfigNotifier() {
                @Override
                public void onFinish(int code, String msg) {
                    LogUtils.i("onFinish: " + msg);
                }
            });
            // Set only once the AnalyAgent calls return without throwing, so a failed attempt
            // can be retried.
            isReportInstall = true;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 注销安装上报广播接收器
     */
    public void onDestroy() {
        // Must follow initCPSAnalysic, which creates the manager and the receiver unregistered
        // here.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * 收到安装上报广播后强制上报cps安装事件
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes true so an empty OAID does not block the report.
            installCPSReport(context, true);
        }
    }
}
