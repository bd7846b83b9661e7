/*
 * Collects analytics events and fans them out to tracking observers through one shared
 * IAnalysisSubject held by a lazily built singleton. A YXKJAnalysisObserver is subscribed at
 * construction, while the TT, KS and QiLin observers are added in onLauncherCreate and the GDT
 * observer in onApplicationCreate, each only when its cached flag is on, so those calls must come
 * before any event those observers should receive. Lifecycle, permission and fragment callbacks
 * are forwarded on the caller's thread. Payment, register, login, role, logout and exit reports
 * are queued on the CPS thread pool instead. A payment can first go through a server check whose
 * answer can leave out specific channels' observers.
 */
package com.lanrenia.sdk.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.ReportJudgeBean;
import com.lanrenia.welfaresdk.helper.analysis.AnalysisSubject;
import com.lanrenia.welfaresdk.helper.analysis.GDTAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.IAnalysisSubject;
import com.lanrenia.welfaresdk.helper.analysis.IBaseAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.KSAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.QiLinAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.TTAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.YXKJAnalysisObserver;
import com.lanrenia.welfaresdk.net.thread.ThreadPoolProxyFactory;
import com.lanrenia.welfaresdk.utils.ChannelUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.List;

/**
 * Desc : 统计数据收集
 */
public class AnalysisHelper {

    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_LOGIN = "account_login";
    public static final String EVENT_REGISTER = "account_register";
    public static final String EVENT_LOGIN_PHONE = "phone_login";
    public static final String EVENT_GAMEROLE = "game_role_info";
    public static final String EVENT_EXIT = "exit";

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance and never a half-built one.
     */
    private volatile static AnalysisHelper INSTANCE;
    /**
     * The one subject every event passes through; it is built once in the constructor and shared
     * by every thread that reports.
     */
    private final IAnalysisSubject analysisSubject;
    /**
     * Observers are kept in fields so repeated init calls reuse the same instance instead of
     * creating another; each stays null while its flag is off.
     */
    private TTAnalysisObserver ttAnalysisObserver;
    private GDTAnalysisObserver gdtAnalysisObserver;
    private KSAnalysisObserver ksAnalysisObserver;
    private QiLinAnalysisObserver qiLinAnalysisObserver;

    private AnalysisHelper() {
        analysisSubject = new AnalysisSubject();
        // Subscribed unconditionally, so it receives every event whatever the support flags or pay
        // check say.
        analysisSubject.subscribeAnalysis(new YXKJAnalysisObserver());
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from building two instances.
     */
    public static AnalysisHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalysisHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalysisHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Permission and activity results go straight to the subject on the caller's thread, with no
     * pool hop.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        analysisSubject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        analysisSubject.onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * 启动类初始化时是否开启头条、快手、爱奇艺上报
     */
    public void onLauncherCreate(Context context) {
        // Each flag is read from CacheHelper at the moment of this call; an observer whose flag is
        // off is never subscribed and misses every later event, including the broadcast at the end
        // of this method.
        if (CacheHelper.getHelper().isIfTTSupport()) {
            if (ttAnalysisObserver == null) {
                ttAnalysisObserver = new TTAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(ttAnalysisObserver);
        } else {
            LogUtils.i("不初始化头条，当前渠道-->" + getChannelID(context));
        }

        if (CacheHelper.getHelper().isIfKSSupport()) {
            if (ksAnalysisObserver == null) {
                ksAnalysisObserver = new KSAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(ksAnalysisObserver);
        } else {
            LogUtils.i("不初始化快手，当前渠道-->" + getChannelID(context));
        }

        if (CacheHelper.getHelper().isIfQLSupport()) {
            if (qiLinAnalysisObserver == null) {
                qiLinAnalysisObserver = new QiLinAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(qiLinAnalysisObserver);
        } else {
            LogUtils.i("不初始化爱奇艺，当前渠道-->" + getChannelID(context));
        }

        // Broadcast only after the subscriptions above, so observers added in this call also
        // receive onLauncherCreate.
        analysisSubject.onLauncherCreate(context);
    }

    /**
     * Application初始化时是否开启广点通上报
     */
    public void onApplicationCreate(Application myApp, AppInitParams bean) {
        // The GDT observer is subscribed here rather than in onLauncherCreate; getChannelID checks
        // the same flag before appending that reader's channel.
        if (CacheHelper.getHelper().isIfGDTSupport()) {
            if (gdtAnalysisObserver == null) {
                gdtAnalysisObserver = new GDTAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(gdtAnalysisObserver);
        } else {
            LogUtils.i("不初始化广点通，当前渠道-->" + getChannelID(myApp));
        }
        // Runs after the optional subscription, so a freshly added GDT observer gets this event
        // too.
        analysisSubject.onApplicationCreate(myApp, bean);
    }

    /**
     * Reports a payment to every subscribed observer. orderInfo and gameRoleInfo must not be null,
     * because their toString is called on the caller's thread before anything is queued.
     */
    private void reportPayData(final Context context, final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird) {
        LogUtils.i("onPaymentSuccess-->uid--" + uid);
        LogUtils.i("onPaymentSuccess-->uname--" + uname);
        LogUtils.i("onPaymentSuccess-->orderInfo--" + orderInfo.toString());
        LogUtils.i("onPaymentSuccess-->gameRoleInfo--" + gameRoleInfo.toString());

        //支付成功后的上报,开启线程避免阻塞
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
            }
        });
    }

    /**
     * Chosen only when the server check answered report "0". ifReportBean's per-channel flags then
     * decide which observer types are passed over.
     */
    private void reportPayDataWithoutChannel(final Context context, final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird, final ReportJudgeBean ifReportBean) {
        LogUtils.i("onPaymentSuccess-->uid--" + uid);
        LogUtils.i("onPaymentSuccess-->uname--" + uname);
        LogUtils.i("onPaymentSuccess-->orderInfo--" + orderInfo.toString());
        LogUtils.i("onPaymentSuccess-->gameRoleInfo--" + gameRoleInfo.toString());

        //支付成功后的上报,开启线程避免阻塞
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // When any channel's reporting is off, each observer is called directly so that
                // only the observers of disabled channels are skipped. The cast holds because the
                // constructor always builds an AnalysisSubject.
                if (!ifReportBean.ifTTReport() || !ifReportBean.ifGDTReport() || !ifReportBean.ifKSReport() || !ifReportBean.ifQLReport()) {
                    List<IBaseAnalysisObserver> mList = ((AnalysisSubject) analysisSubject).getList();
                    for (IBaseAnalysisObserver observer : mList) {
                        // Example: with only ifGDTReport false, the GDTAnalysisObserver is
                        // skipped, while the YXKJ, TT, KS and QiLin observers all reach the final
                        // else and are called.
                        if (!ifReportBean.ifTTReport() && observer instanceof TTAnalysisObserver) {
                            LogUtils.i("不上报头条");
                        } else if (!ifReportBean.ifGDTReport() && observer instanceof GDTAnalysisObserver) {
                            LogUtils.i("不上报广点通");
                        } else if (!ifReportBean.ifKSReport() && observer instanceof KSAnalysisObserver) {
                            LogUtils.i("不上报快手");
                        } else if (!ifReportBean.ifQLReport() && observer instanceof QiLinAnalysisObserver) {
                            LogUtils.i("不上报爱奇艺");
                        } else {
                            observer.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                        }
                    }
                } else {
                    // With every channel flag true, this behaves exactly like reportPayData.
                    analysisSubject.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                }
            }
        });
    }

    /**
     * 支付成功 上报第三方
     */
    public void onPaymentSuccess(final Context context, final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird) {
        // When the app info asks for a pay check, the server decides how to report. The amount is
        // sent as a string built by concatenation, e.g. 600 becomes "600".
        if (CacheHelper.getHelper().getmAppInfoBean().ifPayCheck()) {
            HttpHelper.getInstance().reportCheck(context, "pay", "" + orderInfo.getAmount(), new HttpCallback<ReportJudgeBean>() {
                @Override
                public void onFailure(String msg) {
                    // If the check fails, the payment still goes to all observers, so a network
                    // error never drops the report.
                    reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                }

                @Override
                public void onSuccess(ReportJudgeBean bean) {
                    // Only an exact report value of "0" selects the filtered path; a null bean or
                    // any other value, such as "1", reports to all observers.
                    if (bean != null && bean.report.equals("0")) {
                        reportPayDataWithoutChannel(context, uid, uname, orderInfo, gameRoleInfo, onlyThird, bean);
                    } else {
                        reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                    }
                }
            });
        } else {
            // Without the pay check, the report goes to every subscribed observer.
            reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
        }
    }

    //注册成功后的上报
    public void onRegister(final Context context, final String uid, final String uname) {
        // The log lines run on the caller's thread, but the observer calls run later on the pool,
        // so this method returns before any observer has seen the registration.
        LogUtils.i("onRegister-->uid--" + uid);
        LogUtils.i("onRegister-->uname--" + uname);
        //开启线程避免阻塞
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onRegister(context, uid, uname);
            }
        });
    }

    //登录上报渠道
    public void onAccountLogin(final Context context, final String uid, final String uname) {
        // Same pattern as onRegister: log now, notify the observers on the CPS pool.
        LogUtils.i("onAccountLogin-->uid--" + uid);
        LogUtils.i("onAccountLogin-->uname--" + uname);
        //开启线程避免阻塞
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onAccountLogin(context, uid, uname);
            }
        });
    }

    //登录上报渠道
    public void onLoginByPhone(final Context context, final String uid, final String uname) {
        // Phone login is a separate event from account login, and the subject receives it through
        // its own onLoginByPhone method.
        LogUtils.i("onLoginByPhone-->uid--" + uid);
        LogUtils.i("onLoginByPhone-->uname--" + uname);
        //开启线程避免阻塞
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onLoginByPhone(context, uid, uname);
            }
        });
    }

    /**
     * Activity lifecycle calls are forwarded on the caller's thread, unlike the report methods,
     * which are queued.
     */
    public void onCreate(Context context) {
        analysisSubject.onCreate(context);
    }


    public void onResume(Context context) {
        analysisSubject.onResume(context);
    }

    public void onPause(Context context) {
        analysisSubject.onPause(context);
    }

    public void onDestroy(Context context) {
        analysisSubject.onDestroy(context);
    }


    //角色更新
    public void onPlayerInfoChange(final Context context, final String uid, final String uname, final String sid, final String roleID, final String roleName, final int level, final String score, int vipLevel, final GameRoleInfo gameRoleInfo) {
        // vipLevel and gameRoleInfo are not logged but are still passed on to the observers.
        LogUtils.i("onPlayerInfoChange-->uid--" + uid + "\n" +
                "onPlayerInfoChange-->uname--" + uname + "\n" +
                "onPlayerInfoChange-->sid--" + sid + "\n" +
                "onPlayerInfoChange-->roleID--" + roleID + "\n" +
                "onPlayerInfoChange-->roleName--" + roleName + "\n" +
                "onPlayerInfoChange-->level--" + level + "\n" +
                "onPlayerInfoChange-->score--" + score);
        //角色更新的上报,开启线程避免阻塞
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onPlayerInfoChange(context, uid, uname, sid, roleID, roleName, level, score, vipLevel, gameRoleInfo);
            }
        });
    }


    /**
     * 账号登出后的上报
     */
    public void onLogout(final String uid, final String uname) {
        //开启线程避免阻塞
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the other reports, logout carries no Context and logs nothing before it
                // is queued.
                analysisSubject.onLogout(uid, uname);
            }
        });
    }

    /**
     * 应用退出上传渠道
     */
    public void onExitApp(final Context context, final String uid, final String uname) {
        //开启线程避免阻塞
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Queued like the other reports, so onExitApp returns before the observers are
                // notified.
                analysisSubject.onExitApp(context, uid, uname);
            }
        });
    }

    //渠道ID
    public String getChannelID(Context context) {
        // Starts from ChannelUtil's channel and appends "_" plus each reader's channel, in GDT,
        // TT, KS order, when that reader's flag is on and its value is non-empty. Example: base
        // "abc", GDT gives "g1", TT is on but empty, KS gives "k2", so the result is "abc_g1_k2".
        // Each reader is queried twice, once for the check and once to append.
        String channel = ChannelUtil.getChannel(context);
        if (CacheHelper.getHelper().isIfGDTSupport() && !TextUtils.isEmpty(ChannelReaderUtil.getChannel(context))) {
            channel += "_" + ChannelReaderUtil.getChannel(context);
        }
        if (CacheHelper.getHelper().isIfTTSupport() && !TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            channel += "_" + HumeSDK.getChannel(context);
        }
        if (CacheHelper.getHelper().isIfKSSupport() && !TextUtils.isEmpty(TurboHelper.getChannel(context))) {
            channel += "_" + TurboHelper.getChannel(context);
        }
        LogUtils.i("ChannelID:" + channel);
        return channel;
    }

    /**
     * 区分fragment采集点 pause
     */
    public void onFragmentPause(Context context, String fragmentName) {
        // Fragment pause and resume go to the subject on the caller's thread, tagged with the
        // fragment name so observers can tell collection points apart.
        analysisSubject.onFragmentPause(context, fragmentName);
    }

    /**
     * 区分fragment采集点 resume
     */
    public void onFragmentResume(Context context, String fragmentName) {
        analysisSubject.onFragmentResume(context, fragmentName);
    }

}
