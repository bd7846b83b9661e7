/*
 * Singleton that runs the SDK's account flow: opening the login screens, entering the game after a
 * login succeeds, anti-addiction and real-name gating, announcements, and re-reporting H5 payment
 * orders that were stored locally. showLoginView picks the auto-login or the regular login screen.
 * When a login completes, entryGame caches the result, notifies the login listener, fetches switch
 * and app info, checks announcements, registers the anti-addiction observer and starts a repeating
 * timer that feeds stored orders to submitOrderData. Every screen is an SDKActivity chosen by a
 * fragment-tag extra. The shared mMainHandler is assigned only in showLoginView, so that call must
 * come before any method that posts through it.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionObserver;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionStatus;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.HttpUtil;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.helper.BulletinHttpCallback;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.AASFragment;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.TeenagerFragmet;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.announcement.ImageDialog;
import com.lanrenia.sdk.ui.announcement.RichTextNoticeDialog;
import com.lanrenia.sdk.ui.login_child.AccountLoginFragment;
import com.lanrenia.sdk.ui.login_child.RegisterLoginFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.ui.personal.account.SetPwdFragment;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.security.CryptAES;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 账户登陆状态管理
 *
 */
public class AccountHelper {
    /**
     * Type codes that the bulletin callback's type is matched against in openNotice; that switch
     * uses the literal values "3" and "2" for the image and rich-text codes.
     */
    public static final String RICH_TEXT_ANNOUNCEMENT = "2";   //富文本公告
    public static final String LANDING_ANNOUNCEMENT = "1";      //落地页公告
    public static final String IMAGE_URL_ANNOUNCEMENT = "3";     //图片公告
    /*静态实例*/
    private static volatile AccountHelper INSTANCE;
    /**
     * Set to true when a login screen is queued. It goes back to false once the posted runnable
     * has run, or in clearLoginStatus; showLoginView refuses to start while it is true.
     */
    private boolean loginIng; // true代表登录正在进行中 (避免重复调用登录)
    private static final String TAG = "AccountHelper";
    private int time = 0;
    /**
     * Main-looper handler, created anew on each showLoginView call and shared by the methods that
     * post UI work.
     */
    private Handler mMainHandler;
    private boolean isShowTeenager;//是否显示青少年模式界面
    /**
     * Set on every showLoginView call; when true, the auto-login screen is skipped even if
     * auto-login is enabled.
     */
    private boolean isFromAutoLoginErr = false;//是否从自动登陆失败回来
    /**
     * The currently active order-retry timer; it is swapped under the instance lock so that a
     * newer entryGame call can cancel the older timer.
     */
    private Timer orderRetryTimer;

    /**
     * The observer is built once here; it is registered with AntiAddictionSubject only in
     * entryGame.
     */
    private AccountHelper() {
        loginIng = false;
        initAntiAddiction();
    }

    /**
     * 获取aes key
     */
    private String getAesKey(Context context) {
        // Takes the first 16 characters of the stored app key, the length of a 128-bit AES key, so
        // the stored key must be at least 16 characters long or substring throws.
        return SPUtil.get(context, "7477_appkey", "").substring(0, 16);
    }

    /**
     * 双重检查机制获取实例对象
     *
     * @return
     */
    public static AccountHelper getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the volatile field makes a fully constructed object visible to other
        // threads.
        if (INSTANCE == null) {
            synchronized (AccountHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 开启防沉迷且已实名时显示青少年模式界面
     *
     * @param context
     */
    private void getTeenager(final Context context) {
        isShowTeenager = true;
        // The teenager screen is posted only when the anti-addiction switch is on and the cached
        // user is real-named; the flag above is set in either case.
        if (CacheHelper.getHelper().getmStatusBean().getAddiction_switch()
                && CacheHelper.getHelper().getmUserInfo().isRealName()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, SDKActivity.class);
                    intent.putExtra("KEY_THEME", 7632641);
                    intent.putExtra("KEY_CANCELABLE", false);
                    intent.putExtra("KEY_FRAGMENT_TAG", TeenagerFragmet.TAG);
                    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity;
                    // the same check recurs in the other launchers below.
                    if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
                }
            });
        }
    }

    /**
     * 用户登录成功后获取用户开关信息
     *
     * @param auth .
     */
    private void initSwitch(final Context context, String auth, String uid) {
        // The response is AES-encrypted JSON. It is decrypted with getAesKey, parsed by Gson into
        // a StatusBean and cached, and later reads of getmStatusBean in active and getUserBulletin
        // depend on it. A failure is only logged, so the cached bean is left as it was.
        HttpHelper.getInstance().init(context, auth, uid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String json) {
                String aesKey = getAesKey(context);
                String jsonString = CryptAES.AES_Decrypt(aesKey, json);
                Gson gson = new Gson();
                StatusBean statusBean = gson.fromJson(jsonString, StatusBean.class);
                LogUtils.i("用户开关信息-->" + statusBean.toString());
                CacheHelper.getHelper().setmStatusBean(statusBean);
            }

            @Override
            public void onFailure(String error) {
                LogUtils.e(error);
            }
        });
    }

    /**
     * 用户登录成功后获取应用信息
     *
     * @param context
     * @param auth
     */
    private void initAppInfo(Context context, String auth) {
        // Caches the app info on success; a failure is only logged and leaves the cached value
        // unchanged.
        HttpHelper.getInstance().get_app_info(context, auth, new HttpCallback<AppInfoBean>() {
            @Override
            public void onSuccess(AppInfoBean response) {
                CacheHelper.getHelper().setmAppInfoBean(response);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.i("get appinfo-->onFailure: " + msg);
            }
        });
    }

    /**
     * Created in the constructor and registered with AntiAddictionSubject in entryGame.
     */
    private AntiAddictionObserver antiAddictionObserver;

    /**
     * 初始化防沉迷判断
     */
    private void initAntiAddiction() {
        antiAddictionObserver = new AntiAddictionObserver() {
            @Override
            public void updateLimit(AntiAddictionStatus antiAddictionStatus) {
                //成人直接忽略即可
                if (!CacheHelper.getHelper().isAdult()) {
                    // Adults return early. For minors, a LoginResult is rebuilt from the cached
                    // user info so that active can pass it on to any screen it opens.
                    LoginResult loginResult = new LoginResult();
                    loginResult.setAuth(CacheHelper.getHelper().getmUserInfo().getAuth());
                    loginResult.setUid(CacheHelper.getHelper().getmUserInfo().getUid());
                    loginResult.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
                    // When active returns false, it has opened a real-name or anti-addiction
                    // screen, so the subject's status is reset instead of also showing the tips
                    // page; when it returns true, the tips page for this status opens.
                    if (!active(CacheHelper.getHelper().getApplicationContext(), loginResult, LoginStatus.LOGIN)) {
                        AntiAddictionSubject.getInstance().resetAntiAddictionStatus(antiAddictionStatus);
                    } else {
                        //拉起防沉迷弹窗
                        startAntiAddictionTipsPage(CacheHelper.getHelper().getApplicationContext(), antiAddictionStatus);
                    }
                }
            }
        };
    }

    /**
     * active opens screens only for LOGIN and REGISTER; NONE passes both checks and returns true.
     */
    public enum LoginStatus {
        NONE,//没有状态，登录过程中的临时状态
        LOGIN,
        REGISTER//用户注册状态
    }

    /**
     * 进入游戏
     *
     * @param context
     * @param mLoginResult 登录（注册）结果
     */
    public void entryGame(final Context context, final LoginResult mLoginResult) {
        //缓存用户数据
        CacheHelper.getHelper().setLoginResult(mLoginResult);
        //回调登录结果
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(mLoginResult);
        // With this flag set, later showLoginView calls re-deliver the cached result instead of
        // reopening a login screen.
        SDKConfig.getInternal().isLogin = true;
        CacheHelper.getHelper().setCurrentLoginAccount(mLoginResult.getUsername());
        CacheHelper.getHelper().setCurrentAuth(mLoginResult.getAuth());

        /* 到了此处，才是真正表示用户已经注册过*/
        SPUtil.save(context, "IS_ALREADY_REGISTER", true); // 是否已经注册过


        //将用户登录成功后的数据保存到缓存硬盘中
        CacheDiskStaticUtils.put("AUTO_LOGIN_INFO", mLoginResult);
        // Both requests use the new auth. The switch info they cache drives the anti-addiction,
        // real-name and announcement decisions made afterwards.
        initSwitch(context, mLoginResult.getAuth(), mLoginResult.getUid());
        initAppInfo(context, mLoginResult.getAuth());


        //登录成功后查询是否有公告信息
        getUserBulletin(context);
        //防沉迷处理
        AntiAddictionSubject.getInstance().register(antiAddictionObserver);
        // The observer is registered first, then the subject is started with this context.
        AntiAddictionSubject.getInstance().start(context);

        //获取本地数据重试机制
        new Thread(new Runnable() {
            @Override
            public void run() {
                Timer timer = new Timer();
                // The first run is immediate (delay 0), then it repeats every 60 * 1000 = 60000
                // ms. Each call to entryGame creates another Timer and cancels the previous one.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Each tick reads every stored order: rows with 14 or more failed attempts
                        // are deleted, and the rest are resubmitted. For example, an order at 13
                        // that fails is raised to 14 by onFailure, and the next tick deletes it
                        // without sending it again.
                        List<PayH5OrderBean> list = DBUtils.getInstance(context).getData();
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getTimes() >= 14) {
                                    DBUtils.getInstance(context).deleteOrder(list.get(i));
                                } else {
                                    submitOrderData(context, list.get(i));
                                }
                            }
                        }
                    }
                }, 0, 60 * 1000);
                // Each entryGame call runs this on its own thread, so the instance lock makes the
                // read-cancel-replace of orderRetryTimer happen one thread at a time.
                synchronized (AccountHelper.this) {
                    if (orderRetryTimer != null) {
                        orderRetryTimer.cancel();
                    }
                    orderRetryTimer = timer;
                }
            }
        }).start();
    }

    /**
     * 判断防沉迷，答题功能的弹出页面
     *
     * @param context
     * @param loginResult
     * @param loginStatus
     * @return true为正常，不限制
     */
    public boolean active(Context context, LoginResult loginResult, LoginStatus loginStatus) {
        // Without a context no screen can open, so a null context counts as unrestricted.
        if (context == null) {
            return true;
        }
        //防沉迷逻辑
        if (CacheHelper.getHelper().isOpenAntiAddiction() && !CacheHelper.getHelper().isRealName()) {
            switch (loginStatus) {
                case LOGIN:
                    startAntiAddictionPage(context, loginResult, "login");
                    return false;
                case REGISTER:
                    startAntiAddictionPage(context, loginResult, "register");
                    return false;
                default:
                    //do nothing
            }

        }
        //未实名时按开关弹出实名认证界面
        if (!CacheHelper.getHelper().isRealName()) {
            switch (loginStatus) {
                case LOGIN:
                    boolean isLoginFcm = CacheHelper.getHelper().getmStatusBean().getLogin_fcm();
                    if (isLoginFcm) {
                        Intent intent = new Intent(context, SDKActivity.class);
                        intent.putExtra("KEY_THEME", 7632641);
                        intent.putExtra("KEY_CANCELABLE", false);
                        intent.putExtra("KEY_FRAGMENT_TAG", RealNameFragment.TAG);
                        Bundle bundle = new Bundle();
                        boolean isForceFcm = CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm();
                        bundle.putBoolean("isforce", isForceFcm);
                        bundle.putSerializable("LOGIN_RESULT", loginResult);
                        bundle.putString("type", "login");
                        bundle.putSerializable("GAME_INFO", null);
                        bundle.putSerializable("ORDER_INFO", null);
                        bundle.putString("ACCOUNT", "");
                        bundle.putString("PASSWORD", "");
                        intent.putExtras(bundle);
                        // the anti-addiction timer passes the application context
                        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Unlike the anti-addiction launchers, this starts the activity on the
                        // calling thread rather than posting it.
                        context.startActivity(intent);
                        return false;
                    }
                    break;
                case REGISTER:
                    boolean isRegisterFcm = CacheHelper.getHelper().getmStatusBean().getRegster_fcm();
                    if (isRegisterFcm) {
                        Intent intent = new Intent(context, SDKActivity.class);
                        intent.putExtra("KEY_THEME", 7632641);
                        intent.putExtra("KEY_CANCELABLE", false);
                        intent.putExtra("KEY_FRAGMENT_TAG", RealNameFragment.TAG);
                        Bundle bundle = new Bundle();
                        boolean isForceFcm = CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm();
                        bundle.putBoolean("isforce", isForceFcm);
                        bundle.putSerializable("LOGIN_RESULT", loginResult);
                        bundle.putString("type", "register");
                        bundle.putSerializable("GAME_INFO", null);
                        bundle.putSerializable("ORDER_INFO", null);
                        // The register variant hands the real-name screen the new username and the
                        // cached password.
                        bundle.putString("ACCOUNT", loginResult.getUsername());
                        bundle.putString("PASSWORD", CacheHelper.getHelper().getmUserInfo().getPassword());
                        intent.putExtras(bundle);
                        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached when no screen was opened, for example for a real-named user, where both blocks
        // are skipped.
        return true;
    }

    /**
     * 跳转到防沉迷提示页面
     *
     * @param context
     * @param status
     */
    public void startAntiAddictionTipsPage(Context context, AntiAddictionStatus status) {
        // Posting through a fresh main-looper handler lets this be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632641);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", AASFragment.TAG);
                // ONLINE_NINETY_MIN maps to TYPE_EXIT and NIGHT maps to TYPE_IMPOSE; any other
                // status sends no ASS_TYPE extra.
                if (status == AntiAddictionStatus.ONLINE_NINETY_MIN) {
                    intent.putExtra("ASS_TYPE", "TYPE_EXIT");
                } else if (status == AntiAddictionStatus.NIGHT) {
                    intent.putExtra("ASS_TYPE", "TYPE_IMPOSE");
                }
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * 跳转到防沉迷页面
     *
     * @param context
     * @param loginResult
     * @param type
     */
    public void startAntiAddictionPage(Context context, LoginResult loginResult, String type) {
        // Opens the same fragment as getTeenager, but with the login result, type and credentials
        // in a bundle; it is posted to the main looper so it can be called off the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632641);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", TeenagerFragmet.TAG);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LOGIN_RESULT", loginResult);
                bundle.putString("type", type);
                bundle.putString("ACCOUNT", loginResult.getUsername());
                bundle.putString("PASSWORD", CacheHelper.getHelper().getmUserInfo().getPassword());
                intent.putExtras(bundle);
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * 跳转到登陆界面
     */
    private void openLoginModule(Context context) {
        loginIng = true;
        String type = RegisterLoginFragment.TAG;

        // IS_ALREADY_REGISTER is saved in entryGame, so a device that has never completed a login
        // gets the register screen and later logins get the account screen.
        if (SPUtil.get(context, "IS_ALREADY_REGISTER", false)) {
            type = AccountLoginFragment.TAG;
        }
        final String finalType = type;
        // A zero delay still defers the launch to a later main-loop pass, so loginIng stays true
        // until the screen starts and blocks repeat calls in between.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632641);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", finalType);
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
                loginIng = false;
            }
        }, 0);
    }

    /**
     * 跳转到自动登录页面
     *
     * @param context
     */
    private void openLoginAutoModule(final Context context) {
        // Same locking pattern as openLoginModule, but it opens the auto-login fragment by its
        // literal tag.
        loginIng = true;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632641);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "AutoLoginFragment");
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
                loginIng = false;
            }
        }, 0);
    }

    /**
     * 打开登陆界面
     *
     * @param context
     */
    public void showLoginView(Activity context) {
        // Passes false, so auto-login stays allowed.
        showLoginView(context, false);
    }

    /**
     * 打开登陆界面
     *
     * @param context
     * @param isFromAutoLoginErr 是否从自动登陆失败回来
     */
    public void showLoginView(Activity context, boolean isFromAutoLoginErr) {
        // Stored before any early return; it is read only by the auto-login branch below.
        this.isFromAutoLoginErr = isFromAutoLoginErr;
        // Already logged in: the cached result, if any, is delivered to the login listener again
        // and no screen opens.
        if (SDKConfig.getInternal().isLogin) {
            //已登录
            if (CacheHelper.getHelper().getLoginResult() != null) {
                // 不用重复登录
                SDKYXNotifier.getInstance().getLoginNotifier()
                        .onSuccess(CacheHelper.getHelper().getLoginResult());
            }
            return;
        }

        //判断登录是否正在进行中
        if (loginIng) {
            // A repeated call while a login screen is pending is only logged; no callback is
            // fired.
            SDKYXException exception = new SDKYXException(SDKYXException.ErrorCode.LOGIN_ING);
            LogUtils.e(exception.getErrorMsg() + " -- errcode:" + exception.getErrorCode());
            return;
        }

        //清除前一个登录用户
        CacheHelper.getHelper().setCurrentLoginAccount("");
        // Must be created before openLoginModule or openLoginAutoModule posts to it.
        mMainHandler = new Handler(Looper.getMainLooper());
        // If the SDK is not initialized, the init notifier, not the login notifier, receives
        // LOGIN_INIT_ERROR.
        if (CacheHelper.getHelper().isInit()) {
            // Auto-login runs only when IS_AUTO_LOGIN is set and this call did not come from a
            // failed auto-login; clearLoginStatus clears that flag, so after a logout the regular
            // screen appears.
            if (!this.isFromAutoLoginErr && SPUtil.get(context, "IS_AUTO_LOGIN", false)) {//不是从自动退出过来，且是自动登陆
                //之前有登录,直接进行自动登入
                openLoginAutoModule(context);
            } else {
                //之前没有登录过用户
                openLoginModule(context);
            }
        } else {
            SDKYXException exception = new SDKYXException(SDKYXException.ErrorCode.LOGIN_INIT_ERROR);
            LogUtils.e(exception.getMessage());
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(exception);
        }
    }

    /**
     * 退出登录
     */
    public void logout(Activity context) {
        // Opens the login screen directly, skipping showLoginView's checks; it posts through the
        // mMainHandler left by an earlier showLoginView call.
        clearLoginStatus();
        openLoginModule(context);
    }

    /**
     * 清除登录状态
     */
    public void clearLoginStatus() {
        // The logout is reported with the cached uid and username before the login flag is reset.
        // IS_ALREADY_REGISTER is left alone, so the next screen is the account login.
        loginIng = false;//调整登录状态
        //统计退出登录
        AnalysisHelper.getInstance().onLogout(
                CacheHelper.getHelper().getmUserInfo().getUid(),
                CacheHelper.getHelper().getmUserInfo().getUsername());
        SDKConfig.getInternal().isLogin = false; //设为false
        //清除已读的ids
        SPUtil.save(CacheHelper.getHelper().getApplicationContext(), "CASH_READED_IDS", "");
        SPUtil.save(CacheHelper.getHelper().getApplicationContext(), "NOTICE_READED_IDS", "");
        SPUtil.save(CacheHelper.getHelper().getApplicationContext(), "STRATEGY_READED_IDS", "");

        //清除自动登录状态
        SPUtil.save(CacheHelper.getHelper().getApplicationContext(), "IS_AUTO_LOGIN", false);
    }

    /**
     * The response type decides how the whole list is handled. "1" opens a landing page for each
     * bean of type "0", "3" opens an image dialog for each bean of type "3", and "2" hands the
     * entire list to one rich-text dialog. Any other type shows nothing.
     */
    private void openNotice(Context context, String type, List<BulletinBean> data) {
        switch (type) {
            case LANDING_ANNOUNCEMENT:
                if (data != null && !data.isEmpty()) {
                    for (BulletinBean bean : data) {
                        if (bean.getType().equals("0")) {
                            //统一在此处添加token
                            Map<String, String> hashMap = new HashMap<>();
                            // Adds the current auth as a "token" query parameter via spliceUrl
                            // before the page opens.
                            hashMap.put("token", CacheHelper.getHelper().getCurrentAuth());
                            String url = HttpUtil.spliceUrl(bean.getUrl(), hashMap);
                            //打开落地页
                            openLandingPage(context, bean.getTitle(), url);
                        }
                    }
                }
                break;
            case "3":
                if (data != null && !data.isEmpty()) {
                    for (BulletinBean bean : data) {
                        if (bean.getType().equals("3")) {
                            //打开图片公告
                            new ImageDialog(context, bean.getImageLinks(), bean.getUrl()).show();
                        }
                    }
                }
                break;
            case "2":
                //打开富文本公告
                new RichTextNoticeDialog(context, data).show();
                break;
        }
    }

    /**
     * Opens the web fragment with a different theme value from the other screens and marks the
     * bulletin type as 1; the NEW_TASK flag is not added here.
     */
    private void openLandingPage(Context context, String title, String url) {
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("KEY_THEME", 7632642);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_WEB_URL", url);
        bundle.putString("KEY_FRAGMENT_WEB_TITLE", title);
        bundle.putInt("BULLETIN_TYPE", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取用户的公告信息
     */
    private void getUserBulletin(final Context context) {
        //检查是否设置密码
        if (!CacheHelper.getHelper().getmUserInfo().ifSetPwd()) {
            //没设置密码
            Intent intent = new Intent(context, SDKActivity.class);
            // A user without a password gets the set-password screen, and execution continues, so
            // announcements may open as well.
            intent.putExtra("KEY_THEME", 7632641);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", SetPwdFragment.TAG);
            if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
        }
        //读取游戏开关信息。判断是否打开公告
        if (CacheHelper.getHelper().getmStatusBean().getNav_publish()) {
            showBulletin(context);
        }
    }

    /**
     * 显示公告
     *
     * @param context
     */
    public void showBulletin(final Context context) {
        // Fetched with the current auth; on success the result is posted to mMainHandler so the
        // dialogs are built on the main thread, and failures are ignored.
        HttpHelper.getInstance().operate_bulletin(context, CacheHelper.getHelper().getCurrentAuth(),
                new BulletinHttpCallback<List<BulletinBean>>() {
                    @Override
                    public void onSuccess(final String type, final List<BulletinBean> data) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.i("Notice type: " + type);
                                openNotice(context, type, data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * 上报H5支付订单
     *
     * @param context
     * @param bean
     */
    public void submitOrderData(final Context context, final PayH5OrderBean bean) {
        // A null bean is ignored.
        if (bean != null) {
            HttpHelper.getInstance().wxH5Paylog(context, bean.getUid(), bean.getUsername(), bean.getOrderId(), bean.getPayMoney(), new HttpCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // The row is deleted first, so the retry timer stops resubmitting this order.
                    DBUtils.getInstance(context).deleteOrder(bean);
                    //本地获取订单
                    OrderInfo orderInfo = (OrderInfo) CacheDiskStaticUtils.getSerializable("REPORT_THIRD");
                    if (orderInfo == null) {
                        orderInfo = new OrderInfo();
                        orderInfo.setProductName("");
                        orderInfo.setProductID(bean.getOrderId());
                        orderInfo.setCurrencyCode("CNY");
                        orderInfo.setAmount(Double.parseDouble(bean.getPayMoney()));
                    }
                    //统计用户充值
                    AnalysisHelper.getInstance().onPaymentSuccess(context,
                            CacheHelper.getHelper().getmUserInfo().getUid(),
                            CacheHelper.getHelper().getmUserInfo().getUsername(),
                            orderInfo, new GameRoleInfo(), false);
                }

                @Override
                public void onFailure(String error) {
                    // Each failure raises the stored attempt count by one until it reaches 14,
                    // after which the row is deleted here or on the next timer tick.
                    if (bean.getTimes() >= 14) {
                        DBUtils.getInstance(context).deleteOrder(bean);
                    } else {
                        bean.setTimes(bean.getTimes() + 1);
                        DBUtils.getInstance(context).updateOrder(bean);
                    }
                }
            });
        }
    }
}
