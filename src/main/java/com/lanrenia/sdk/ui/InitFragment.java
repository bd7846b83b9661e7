/*
 * Runs the SDK's startup sequence from a fragment with an empty layout. onCreate starts two
 * requests at once: the encrypted switch settings and the app info. Each callback counts down a
 * shared two-count latch. A background thread waits on the latch and, unless either request
 * failed, shows the policy prompt. Once the user agrees, emulators must pass a whitelist and every
 * device must pass a device check; a rejection shows InterceptView and blocks login. Accepted
 * devices refetch app info, show today's bulletin if allowed, start analytics, then report init
 * success and leave the screen, with results cached in CacheHelper.
 */
package com.lanrenia.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.lanrenia.sdk.SDKYXException;
import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.listener.PolicyListener;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.helper.BulletinHttpCallback;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.announcement.ImageDialog;
import com.lanrenia.sdk.ui.announcement.RichTextNoticeDialog;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.util.security.CryptAES;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.data.bean.ReportCheckSetting;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class InitFragment extends BaseMainFragment {

    public static final String TAG = "InitFragment";

    /**
     * Bulletin type codes that get_bulletin reports and openNotice switches on; the same strings
     * are also compared against each bean's own type.
     */
    public static final String LANDING_ANNOUNCEMENT = "1";

    public static final String RICH_TEXT_ANNOUNCEMENT = "2";

    public static final String IMAGE_URL_ANNOUNCEMENT = "3";

    public static final int CPS = 0x07;

    /**
     * Needs two counts: one from initSwitch and one from the onCreate app-info request. A failure
     * in either request also counts down and sets initFailed. The latch is static, so every
     * instance shares it.
     */
    static CountDownLatch initLock = new CountDownLatch(2);

    /**
     * Set by either failing startup request before its countdown, and read by the waiting thread
     * after await returns.
     */
    private volatile boolean initFailed;

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_empty");
    }

    /**
     * There are no views to bind; the fragment only drives requests and dialogs.
     */
    @Override
    protected void initView() {
    }

    public static InitFragment newInstance() {
        Bundle args = new Bundle();
        InitFragment fragment = new InitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init flag is set before any request completes, so it stays set even if both requests
        // later fail.
        CacheHelper.getHelper().setInit(true);

        // Neither request waits for the other. Their callbacks may arrive in either order, and
        // each one counts down exactly once.
        initSwitch(_mActivity);
        initAppInfo(new HttpCallback<AppInfoBean>() {
            @Override
            public void onFailure(String msg) {
                // Reports the failure to the init notifier and releases the latch.
                SDKYXNotifier.getInstance().getInitNotifier().onFailed(new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_INIT_APP_ERROR));
                initFailed = true;
                initLock.countDown();
            }

            @Override
            public void onSuccess(AppInfoBean data) {
                SPUtil.save(_mActivity, "floating_ball_pattern", data.floating_ball_pattern);
                CacheHelper.getHelper().setmAppInfoBean(data);
                initLock.countDown();
            }
        });

        // await blocks, so the wait runs on its own thread rather than the calling one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    initLock.await();
                    // When a request failed, the init notifier has already been told, so the flow
                    // stops without showing the policy prompt.
                    if (initFailed) {
                        return;
                    }
                    SDKYX.getInstance().showPolicy(_mActivity, new PolicyListener() {
                        @Override
                        public void onAgree() {
                            // When initFailed is false, initSwitch succeeded before the latch
                            // opened, so the StatusBean is already cached here.
                            if (CacheHelper.getHelper().getmStatusBean().getRed_packet_status()){
                                initRepacketPublishInfo(_mActivity);
                            }
                            // Emulators go through the whitelist first, which then calls
                            // initDeviceInfo; other devices go straight to the device check.
                            if (Util.isEmulator(_mActivity)) {
                                initWhiteList();
                            } else {
                                initDeviceInfo();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt during the wait surfaces as a RuntimeException on this
                    // background thread.
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }

    /**
     * Fetches the list of events that need checking. If it contains "pay", payCheck is set to "1"
     * on the given bean, which is changed in place, and the bean is stored again. On failure the
     * request only logs, and the cached app info stays as initAppInfo stored it.
     */
    private void getThirdChargeReportSetting(final Context mContext, final AppInfoBean appInfoBean) {
        HttpHelper.getInstance().checkSetting(mContext, new HttpCallback<ReportCheckSetting>() {
            @Override
            public void onSuccess(ReportCheckSetting checkSetting) {
                if (null != checkSetting) {
                    AppInfoBean appInfo = appInfoBean;
                    for (String event : checkSetting.needCheckEvent) {
                        // The loop stops at the first "pay". If nothing matches, payCheck keeps
                        // the value it arrived with.
                        if (event.equals("pay")) {
                            appInfo.payCheck = "1";
                            break;
                        }
                    }
                    CacheHelper.getHelper().setmAppInfoBean(appInfo);
                }

            }

            @Override
            public void onFailure(String msg) {
                LogUtils.i("check setting msg: " + msg);
            }
        });
    }

    /**
     * This second app-info fetch runs only after the device check. Unlike the onCreate fetch, it
     * chains the report-setting request, and its failure only logs without affecting init.
     */
    private void initAppInfo() {
        HttpHelper.getInstance().get_app_info(_mActivity, "", new HttpCallback<AppInfoBean>() {
            @Override
            public void onSuccess(AppInfoBean data) {
                SPUtil.save(_mActivity, "floating_ball_pattern", data.floating_ball_pattern);
                CacheHelper.getHelper().setmAppInfoBean(data);
                getThirdChargeReportSetting(_mActivity, data);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.i("get appinfo-->onFailure: " + msg);
            }
        });
    }

    /**
     * onCreate uses this overload so that its own callback can count down the latch.
     */
    private void initAppInfo(HttpCallback<AppInfoBean> callback) {
        HttpHelper.getInstance().get_app_info(_mActivity, "", callback);
    }

    /**
     * Shows the bulletin at most once per calendar day: the stored IS_BULLETIN_SHOW string is
     * compared with today formatted as dd/MM/yyyy.
     */
    private void initBulletin() {
        final String last = SPUtil.get(_mActivity, "IS_BULLETIN_SHOW", "");
        final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        boolean hasReadToday = last.equals(today);
        // Skipping the bulletin ends init the same way a failed fetch does: success is reported
        // and onBackPressed leaves the screen.
        if (hasReadToday || !CacheHelper.getHelper().getmStatusBean().getNav_publish()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InitHelper.getInstance().initSuccess(_mActivity);
                    _mActivity.onBackPressed();
                }
            });
        }else{
            HttpHelper.getInstance().get_bulletin(_mActivity, new BulletinHttpCallback<List<BulletinBean>>() {
                @Override
                public void onSuccess(final String type, final List<BulletinBean> data) {
                    // The UI-thread hop covers both the notice dialogs and the activity calls in
                    // finishInit.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.i("Notice type: " + type);
                            // A null or empty list ends init without showing any dialog.
                            if (data != null && data.size() > 0) {
                                openNotice(type, data);
                            } else {
                                finishInit();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InitHelper.getInstance().initSuccess(_mActivity);
                            _mActivity.onBackPressed();
                        }
                    });
                }
            });
        }
    }

    /**
     * The response is AES-encrypted JSON, decrypted with getAesKey. On failure it logs, reports
     * the failure and releases the latch.
     */
    private void initSwitch(Context context) {
        HttpHelper.getInstance().init(context, CacheHelper.getHelper().getCurrentAuth(), CacheHelper.getHelper().getmUserInfo().getUid(), new HttpCallback<String>() {
            @Override
            public void onSuccess(final String data) {
                Gson gson = new Gson();
                // The payload is decrypted with the 16-character key, then parsed into the
                // StatusBean whose flags onAgree and LoginFragment read.
                StatusBean statusBean = gson.fromJson(CryptAES.AES_Decrypt(getAesKey(context), data), StatusBean.class);
                LogUtils.i("开关信息-->" + statusBean.toString());
                CacheHelper.getHelper().setmStatusBean(statusBean);
                // The countdown comes after caching, so the waiting thread always finds the bean.
                initLock.countDown();
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e("开关错误:" + msg);
                SDKYXNotifier.getInstance().getInitNotifier().onFailed(new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_INIT_APP_ERROR));
                initFailed = true;
                initLock.countDown();
            }
        });
    }

    /**
     * Takes the first 16 characters of the stored app key. substring throws
     * StringIndexOutOfBoundsException when the stored value is shorter than that.
     */
    private String getAesKey(Context context) {
        return SPUtil.get(context, "7477_appkey", "").substring(0, 16);
    }

    /**
     * A normal device continues to app info, bulletin and analytics. An abnormal one gets the type
     * "2" intercept carrying the server's device id, and login is blocked. A failed request is
     * handled like a normal device.
     */
    private void initDeviceInfo() {
        HttpHelper.getInstance().getDeviceInfo(_mActivity, new HttpCallback<PublicBean>() {
            @Override
            public void onSuccess(PublicBean data) {
                if (data.isNormalDevice()) {
                    initAppInfo();
                    initBulletin();
                    initAnalysic(_mActivity);
                } else {
                    LogUtils.i("initDeviceInfo getDevice_id = "+data.getDevice_id());
                    showInterceptView("2",data.getDevice_id());
                    CacheHelper.getHelper().setCanLogin(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                initAppInfo();
                initBulletin();
                initAnalysic(_mActivity);
            }
        });
    }

    /**
     * A whitelisted emulator continues to the device check. A rejection or a request failure both
     * show the type "1" intercept and block login.
     */
    private void initWhiteList() {
        HttpHelper.getInstance().getWhiteList(_mActivity, new HttpCallback<PublicBean>() {
            @Override
            public void onSuccess(PublicBean data) {
                if (data.isWhiteList()) {
                    initDeviceInfo();
                } else {
                    showInterceptView();
                    CacheHelper.getHelper().setCanLogin(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                showInterceptView();
                CacheHelper.getHelper().setCanLogin(false);
            }
        });
    }

    /**
     * Uses type "1" with an empty device id, which InterceptView replaces with the locally stored
     * unique id.
     */
    private void showInterceptView() {
        showInterceptView("1");
    }

    private void showInterceptView(String type) {
        showInterceptView(type,"");
    }

    private void showInterceptView(final String type, final String deviceID) {
        // The dialog is always created and shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new InterceptView(_mActivity,type,deviceID).show();
            }
        });
    }

    /**
     * Landing opens a page for every bean of type "1". Rich text passes the whole list to one
     * dialog. Image shows only the first bean of type "3". Any other type shows nothing and
     * finishes init.
     */
    private void openNotice(String type, final List<BulletinBean> data) {
        switch (type) {
            case LANDING_ANNOUNCEMENT:
                // Every type "1" bean opens its own page. If none matched, init finishes at once;
                // otherwise this path does not call finishInit.
                boolean opened = false;
                for (BulletinBean bulletinBean : data) {
                    if (bulletinBean.getType().equals("1")) {
                        openLandingPage(bulletinBean.getTitle(), bulletinBean.getUrl());
                        opened = true;
                    }
                }
                if (!opened) {
                    finishInit();
                }
                break;
            case RICH_TEXT_ANNOUNCEMENT:
                new RichTextNoticeDialog(_mActivity, data, new NoticeActionListener() {
                    @Override
                    public void onFinish() {
                        finishInit();
                    }
                }).show();
                break;
            case IMAGE_URL_ANNOUNCEMENT:
                for (BulletinBean bulletinBean : data) {
                    if (bulletinBean.getType().equals("3")) {
                        // Only the first image bean is shown. Its dialog's onFinish ends init, and
                        // the return skips the fallback finishInit below.
                        new ImageDialog(_mActivity, bulletinBean.getImageLinks(), bulletinBean.getUrl(), new NoticeActionListener() {
                            @Override
                            public void onFinish() {
                                finishInit();
                            }
                        }).show();
                        return;
                    }
                }
                finishInit();
                break;
            default:
                finishInit();
                break;
        }
    }

    /**
     * Reports success, pops the fragment stack and finishes the host activity, once notices close
     * or when none is shown.
     */
    private void finishInit() {
        InitHelper.getInstance().initSuccess(_mActivity);
        _mActivity.onBackPressedSupport();
        _mActivity.finish();
    }

    private void openLandingPage(String title, String url) {
        // Opens SDKActivity hosting WebFragment, marked not cancelable, with the bulletin URL,
        // title and BULLETIN_TYPE 1 in the extras.
        Intent intent = new Intent(_mActivity, SDKActivity.class);
        intent.putExtra("KEY_THEME", 7632642);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
        Bundle data = new Bundle();
        data.putString("KEY_FRAGMENT_WEB_URL", url);
        data.putString("KEY_FRAGMENT_WEB_TITLE", title);
        data.putInt("BULLETIN_TYPE", 1);
        intent.putExtras(data);
        _mActivity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //初始化CPS
    private void initAnalysic(Context context){
        // Runs only after the device check passes or its request fails.
        InitHelper.getInstance().initCPSAnalysic(context);
        AnalysisHelper.getInstance().onLauncherCreate(context);
    }

    //获取活动概况信息
    private void initRepacketPublishInfo(Context context) {
        // Success caches the publish info for later use; failure only logs, so nothing is cached.
        HttpHelper.getInstance().getRedPacketPublishInfo(context, new HttpCallback<RedPacketPublishBean>() {
            @Override
            public void onSuccess(RedPacketPublishBean data) {
                LogUtils.i("加载活动概况信息成功");
                CacheHelper.getHelper().setmRedPacketPublishBean(data);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.i("加载活动概况信息失败："+msg);
            }
        });
    }

    /**
     * Notice dialogs call this when they close, so InitFragment can finish init.
     */
    public interface NoticeActionListener {
        void onFinish();
    }

}
