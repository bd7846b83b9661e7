/*
 * Runs the automatic login screen. After a 3000 ms delay, and only if the user has not chosen to
 * switch accounts, it reads the saved LoginResult and calls auto_login. When that succeeds, it
 * caches the account, resets the anti-addiction time, fetches user info and starts the user status
 * task. The user-info success stores the info, activates the account, enters the game, and for
 * minors registers a time-limit rule and starts its countdown. Each failure path instead shows the
 * manual login view and pops this fragment; flag and handler are the state the delayed step and
 * the button share.
 */
package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.DialogHelper;
import com.lanrenia.sdk.helper.FcmHelper;
import com.lanrenia.sdk.helper.UserHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.net.helper.ZsrHttpCallback;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportActivity;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

/**
 * @Description 自动登录界面
 */
public class AutoLoginFragment extends BaseMainFragment {

    public final static String TAG = "AutoLoginFragment";
    /**
     * Becomes true when the user taps change account; the delayed runnable checks it so an auto
     * login never follows a switch.
     */
    private boolean flag = false;

    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread; onDestroyView
     * clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());



    public static AutoLoginFragment newInstance() {
        Bundle args = new Bundle();
        AutoLoginFragment fragment = new AutoLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_login_auto");
    }

    @Override
    protected void initView() {
        findViewById(RUtil.id("sdk7477_auto_login_change_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the login view opens, so a delay that expires afterwards does
                // nothing.
                flag = true;
                AccountHelper.getInstance().showLoginView(_mActivity,true);
                // Pops this fragment now that the manual login view has been requested.
                _mActivity.onBackPressed();
            }
        });


        // The user gets 3000 ms to choose another account before the cached credentials are used.
        // Setting flag or leaving the screen cancels the pending login.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!flag){
                    autoLogin();
                }
            }
        },3000);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback and message, so the delayed autoLogin cannot
        // run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    private void autoLogin(){
        // A null result counts as having no saved login and leads to the else branch.
        LoginResult loginInfo = (LoginResult) CacheDiskStaticUtils.getSerializable("AUTO_LOGIN_INFO");
        if (loginInfo != null) {
            LogUtils.i("auto_auth");
            HttpHelper.getInstance().auto_login(_mActivity, loginInfo.getUid(), loginInfo.getUsername(), loginInfo.getAuth(), new ZsrHttpCallback<LoginNetResult>() {
                @Override
                public void onFailure(final ZsrException message) {
                    // The UI work is wrapped in runOnUiThread, so it runs on the main thread
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error code goes to the anti-addiction subject before the
                            // fallback to manual login.
                            AntiAddictionSubject.getInstance().checkAndResetTime(_mActivity,message.getCode());
                            showToast(message.getMessage());
                            AccountHelper.getInstance().showLoginView(_mActivity,true);
                            _mActivity.onBackPressed();
                        }
                    });
                }

                @Override
                public void onSuccess(LoginNetResult result) {
                    CacheHelper.getHelper().setCurrentLoginAccount(result.getUsername());
                    final LoginResult loginResult = new LoginResult();
                    loginResult.setAuth(result.getAuth());
                    // The new LoginResult takes its uid from the result's tcpuid, and getUserInfo
                    // and later steps use that value.
                    loginResult.setUid(result.getTcpuid());
                    loginResult.setUsername(result.getUsername());
                    AntiAddictionSubject.getInstance().resetTime(_mActivity);
                    // Entering the game waits for this request; the game is entered only from its
                    // success callback.
                    getUserInfo(loginResult);
                    UserHelper.getInstance().startUserStatusTask();

                }
            });

        }else {

            // With no saved login, the manual login view is shown at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountHelper.getInstance().showLoginView(_mActivity,true);
                    _mActivity.onBackPressed();
                }
            });

        }
    }


    private void getUserInfo(final LoginResult  loginResult){
        HttpHelper.getInstance().user_info(_mActivity, loginResult.getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onFailure(final String message) {
                LogUtils.d("获取用户信息失败-->" + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                        AccountHelper.getInstance().showLoginView(_mActivity,true);
                        _mActivity.onBackPressed();
                    }
                });
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // Copies the auth from this login onto the user info before it is cached, so the
                // cached info carries that auth.
                userInfo.setAuth(loginResult.getAuth());
                CacheHelper.getHelper().setmUserInfo(userInfo);
                    // The game is entered only when active returns true; otherwise no entry or
                    // login statistics are sent.
                    if (AccountHelper.getInstance().active(_mActivity, loginResult, AccountHelper.LoginStatus.LOGIN)) {
                        success(loginResult);

                    }
                if (!userInfo.isAdult()) {
                    // remain_time is multiplied by 1000, so 120 becomes a delay of 120000; zero or
                    // negative values set a delay of 0.
                    if (userInfo.getRemain_time() > 0) {
                        FcmHelper.getHelper().setDelayTime(userInfo.getRemain_time() * 1000);
                    }else{
                        FcmHelper.getHelper().setDelayTime(0);
                    }
                    FcmHelper.getHelper().registerRule(new FcmHelper.TimeLimitRule() {
                        // Per rule instance, the first timeOver call returns false and every later
                        // call returns true.
                        private boolean is_first = true;
                        @Override
                        public boolean isOpen() {
                            return true;
                        }

                        @Override
                        public void limitAction() {
                            // Uses the activity from SDKConfig.getInternal() rather than
                            // _mActivity, which is finished at the end of this onSuccess.
                            DialogHelper.getHelper().showConfirmDialog(new DialogHelper.ConfirmDialog(SDKConfig.getInternal().mActivity) {
                                @Override
                                protected String getText() {
                                    return "不在未成年可登录时间范围内，请下线休息。";
                                }

                                @Override
                                public void onConfirm() {
                                    // Confirming the dialog ends the whole process.
                                    Runtime.getRuntime().exit(0);
                                }
                            });
                        }

                        @Override
                        public boolean timeOver() {
                            if (is_first) {
                                is_first = false;
                                return false;
                            }
                            return true;
                        }
                    });
                    // Starts the countdown only after the delay has been set and the rule
                    // registered.
                    FcmHelper.getHelper().startTimeFcm();
                }
                // The login screen closes only after user info arrives. When the request fails the
                // login view is shown instead.
                if (getActivity() != null) {
                    getActivity().finish();
                }


            }
        });
    }

    private void active(UserInfo userInfo, LoginResult loginResult) {
        if (CacheHelper.getHelper().getmStatusBean().getLogin_fcm() && userInfo.isRealName()) {
            SupportActivity activity = _mActivity;
            boolean defaultIdCard = CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm();
            activity.start(RealNameFragment.newInstance("login", defaultIdCard, loginResult, null, null, "", ""));
        } else {
            success(loginResult);
        }
    }

    private void success(final LoginResult loginResult) {
        // success is called from a network callback, so the statistics and entryGame calls are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //登录统计
                AnalysisHelper.getInstance().onAccountLogin(_mActivity, loginResult.getUid(), loginResult.getUsername());
                // Hands the login result to AccountHelper so the game receives the logged-in
                // account.
                AccountHelper.getInstance().entryGame(_mActivity, loginResult);
            }
        });
    }

}
