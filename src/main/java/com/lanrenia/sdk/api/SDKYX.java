/*
 * Singleton facade that game code calls for lifecycle events, login, payment and the policy
 * dialog; most methods log and forward to one shared SDKImpl created together with the singleton.
 * onApplicationCreate registers lifecycle callbacks that record the resumed activity, and
 * closeAllFragment later uses that activity to finish SDK screens. login blocks repeated taps,
 * starts device-id fetching and CPS reporting, then runs an update check before handing off to the
 * SDK's own login. showPolicy does nothing until CacheHelper reports that initialization has
 * happened.
 */
package com.lanrenia.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.DownloaderHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.impl.SDK;
import com.lanrenia.sdk.impl.SDKImpl;
import com.lanrenia.sdk.listener.PolicyListener;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.installer.InstallerView;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SDKYX {
    public static final String TAG = "YXSDK";
    public static final String VERSION_NAME = "1.0";

    public static final int VERSION_CODE = 1;

    private static volatile SDKYX INSTANCE;
    /**
     * Static and assigned once inside getInstance's lock; every forwarding method depends on it,
     * and it is set by the time any instance exists.
     */
    private static SDKImpl sdk;
    /**
     * Activity most recently resumed, written by the callback registered in onApplicationCreate;
     * it stays null if that method was never called.
     */
    private Activity currentActivity;

    private SDKYX() {

    }


    /**
     * Polls every 100 ms on a Timer thread, finishing currentActivity while it is an SDKActivity;
     * the timer stops at the first tick where it is not, for example once a game activity has
     * resumed and replaced it.
     */
    public void closeAllFragment() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!getInstance().closeFragmentActivity()) {
                    timer.cancel();
                }
            }
        }, 0, 100);
    }

    /**
     * Returns true when it finished an activity, which tells closeAllFragment to keep polling.
     */
    private boolean closeFragmentActivity() {
        boolean isClose;
        if (currentActivity instanceof SDKActivity) {
            currentActivity.finish();
            isClose = true;
        } else {
            isClose = false;
        }
        return isClose;
    }

    /**
     * When a download module is present, the update check's answer decides what happens next;
     * without the module, login starts at once.
     */
    private void checkUpdate(final Activity activity) {
        //下载模块存在时才检查更新
        if (DownloaderHelper.isDownloadMoudleExist()) {
            HttpHelper.getInstance().checkUpdateInfo(activity, new HttpCallback<UpdateBean>() {
                @Override
                public void onSuccess(UpdateBean entity) {
                    // Stores the update info and flags that an update is needed, then shows the
                    // installer view on the main thread; this branch does not call sdk.login
                    // itself.
                    CacheHelper.getHelper().setUpdateBeans(entity);
                    CacheHelper.getHelper().needUpdate();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new InstallerView(activity).show();
                        }
                    }, 0);
                }

                @Override
                public void onFailure(String msg) {
                    LogUtils.e(msg);
                    // Like onSuccess, login goes on on the main thread whatever thread delivers this.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            sdk.login(activity);
                        }
                    });
                }
            });
        } else {
            sdk.login(activity);
        }
    }


    /**
     * Double-checked locking: the volatile INSTANCE lets the unlocked first check see a fully
     * built object, and the lock makes sure only one SDKYX and one SDK are created.
     */
    public static SDKYX getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKYX.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKYX();
                    if (sdk == null) {
                        sdk = new SDK();
                    }
                }
            }
        }
        return INSTANCE;
    }

    public static String getSDKVersion() {
        return VERSION_NAME;
    }

    public void exit(Context context) {
        Log.i(TAG, TAG + " exit");
        sdk.exit(context);
    }

    public void init(Activity activity) {
        Log.i(TAG, TAG + " init");
        sdk.init(activity);
        Log.i("publishTime", UpdateBean.getPublishDate(activity));
    }

    /**
     * Starts the OAID device-id fetch with the application context, and skips it once
     * AndroidOAIDAPI reports that it is already initialized.
     */
    private void initAfterAgreePrivacy(Activity context){
        //初始化oaid
        if (!AndroidOAIDAPI.getInstance().getIsInit()) {
            AndroidOAIDAPI.getInstance().getDeviceId(context.getApplication());
        }
    }

    public void login(Activity activity) {
        Log.i(TAG, TAG + " login");
        // A false result from Util.isClickAllowed rejects this call as a repeat login, with a
        // toast. Nothing else runs.
        if (!Util.isClickAllowed()) {
            Toast.makeText(activity, "不能重复登录！", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "不能重复登录！");
            return;
        }

        // These steps run only after the click gate has passed, in this order: device id, CPS
        // report, then the update check, whose paths can lead on to sdk.login.
        initAfterAgreePrivacy(activity);
        InitHelper.getInstance().installCPSReport(activity, true);

        checkUpdate(activity);
    }

    public void logout(Context context) {
        Log.i(TAG, TAG + " logout");
        sdk.logout(context);
    }

    public void onApplicationCreate(Application application) {
        Log.i(TAG, TAG + " onApplicationCreate");
        sdk.onApplicationCreate(application);

        // The SDK's own application hook runs before InitHelper's application setup.
        InitHelper.getInstance().initApplication(application);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            // Only resume updates the tracked activity, so after a pause both CacheHelper and
            // currentActivity still point at the paused activity until another one resumes.
            @Override
            public void onActivityResumed(Activity activity) {
                CacheHelper.getHelper().setCurrentActivity(activity);
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sdk.onConfigurationChanged(newConfig);
    }

    public void onCreate(Context context, Bundle bundle) {
        Log.i(TAG, TAG + " onCreate");
        sdk.onCreate(context, bundle);
    }

    public void onDestroy(Context context) {
        Log.i(TAG, TAG + " onDestroy");
        sdk.onDestroy(context);
    }

    public void onPause(Context context) {
        Log.i(TAG, TAG + " onPause");
        sdk.onPause(context);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, TAG + " onRequestPermissionsResult");
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume(Activity context) {
        Log.i(TAG, TAG + " onResume");
        sdk.onResume(context);
        // An empty appId or appKey in the internal config triggers init again on every resume
        // until both are set.
        if (TextUtils.isEmpty(SDKConfig.getInternal().appId) || TextUtils.isEmpty(SDKConfig.getInternal().appKey)) {
            sdk.init(context);
        }
    }

    public void pay(Context context, GameRoleInfo roleInfo, OrderInfo orderInfo) {
        Log.i(TAG, TAG + " pay");
        sdk.pay(context, roleInfo, orderInfo);
    }

    public void reconnection(Activity context) {
        Log.i(TAG, TAG + " reconnection");
        sdk.reconnection(context);
    }

    public void reportRoleData(Context context, GameRoleInfo roleInfo) {
        Log.i(TAG, TAG + " reportRoleData");
        sdk.reportRoleData(context, roleInfo);
    }

    public void showPolicy(final Activity context, final PolicyListener listener) {
        // Calls made before initialization are dropped with only a debug log, and the listener is
        // never called back.
        if(!CacheHelper.getHelper().isInit()){
            Log.d(TAG, "sdk must be init firest.");
            return ;
        }
        if(listener != null){
            Log.d(TAG, "showPolicy() called with listener");
            if(context != null){
                // Policy UI is posted to the activity's UI thread, so showPolicy may be called
                // from any thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sdk.showPolicy(context, listener);
                    }
                });
            }else{
                Log.e(TAG, "showPolicy context is null.");
            }
        }else{
            Log.e(TAG, "showPolicy listener is null.");
        }
    }

}
