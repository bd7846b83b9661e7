/*
 * Collects a real name and ID card number and uses them in one of three requests, chosen by the
 * type argument: phone registration, account registration, or binding the ID to the current login.
 * Every success path updates the shared CacheHelper session, then calls getUserInfo. That method
 * refreshes the cached user, sets up the minor play-time limit for non-adults, and then routes by
 * type. Depending on type, it enters the game, opens payment, shows the save-account screen or
 * shows a notice, and in most cases it finishes the activity. The back key is swallowed, so the
 * user leaves only through one of these outcomes.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.AutoLoginUtil;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.DialogHelper;
import com.lanrenia.sdk.helper.FcmHelper;
import com.lanrenia.sdk.helper.PayHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.net.helper.ZsrHttpCallback;
import com.lanrenia.sdk.ui.SaveAccountFragment;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.dialog.IdentifyCodeDialog;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

public class RealNameFragment extends BaseBackFragment {

    /**
     * Views found in initView. The click handler reads the two text fields.
     */
    private Button mRealNameBind;

    private EditText mIdCard;
    private EditText mRealName;
    /**
     * Login state that is carried into the game or the save-account screen. It may be null from
     * the arguments, and each success path fills it in or replaces it before getUserInfo reads it.
     */
    private LoginResult mLoginResult;
    private String mType;
    /**
     * Bundle keys and type values. ACCOUNT_LOGIN and PHONE_LOGIN are both "login", so the two have
     * the same meaning when compared against mType.
     */
    public static final String TYPE = "type";
    public static final String LOGIN_RESULT = "LOGIN_RESULT";
    public static final String GAME_INFO = "GAME_INFO";
    public static final String ORDER_INFO = "ORDER_INFO";
    public static final String TAG = RealNameFragment.class.getSimpleName();
    public static final String PAY = "pay";
    public static final String ISFORCE = "isforce";
    public static final String ACCOUNT_LOGIN = "login";
    public static final String PHONE_LOGIN = "login";
    public static final String REGISTER = "register";
    public static final String PHONE_REGISTER = "phone_register";
    public static final String ASS = "ASS";
    private GameRoleInfo mGameRoleInfo;
    private OrderInfo mOrderInfo;
    public static final String PASSWORD = "PASSWORD";
    private String mPwd;
    private String mAccount;
    public static final String ACCOUNT = "ACCOUNT";
    public static final String TEENAGER = "teenager";

    /**
     * Puts every input into the arguments Bundle. onCreate reads it back with no null check, so
     * the fragment must be created here.
     */
    public static RealNameFragment newInstance(String type, boolean isForce, LoginResult loginResult, GameRoleInfo gameRoleInfo, OrderInfo orderInfo,
                                               String account, String pwd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ISFORCE, isForce);
        bundle.putSerializable(LOGIN_RESULT, loginResult);
        bundle.putString(TYPE, type);
        bundle.putSerializable(GAME_INFO, gameRoleInfo);
        bundle.putSerializable(ORDER_INFO, orderInfo);
        bundle.putString(ACCOUNT, account);
        bundle.putString(PASSWORD, pwd);
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Serializable extras can be null if null was passed in, and later code checks
        // mLoginResult for that.
        mLoginResult = (LoginResult) getArguments().getSerializable(LOGIN_RESULT);
        mType = getArguments().getString(TYPE);
        mGameRoleInfo = (GameRoleInfo) getArguments().getSerializable(GAME_INFO);
        mOrderInfo = (OrderInfo) getArguments().getSerializable(ORDER_INFO);
        mPwd = getArguments().getString(PASSWORD);
        mAccount = getArguments().getString(ACCOUNT);
    }

    @Override
    protected int getLayoutId() {
        // The layout is chosen by the cached red-packet status flag, so the status bean must
        // already be loaded when this fragment is built.
        return RUtil.layout(
                CacheHelper.getHelper().getmStatusBean().getRed_packet_status() ? "sdk7477_frag_real_name" : "sdk7477_frag_real_name1"
        );
    }

    @Override
    protected void initView() {
        // A close button is wired to finish the activity but hidden at once. It takes effect only
        // if some other code makes it visible again.
        final TextView close = (TextView) findViewById(RUtil.id("sdk_7477_head_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
        close.setVisibility(View.GONE);
        mRealName = (EditText) findViewById(RUtil.id("sdk7477_real_name"));
        mIdCard = (EditText) findViewById(RUtil.id("sdk7477_real_id_card"));

        mRealNameBind = (Button) findViewById(RUtil.id("sdk7477_real_name_bind"));
        mRealNameBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed. An empty name is reported before an empty ID, and the
                // request is skipped in either case.
                final String idCard = mIdCard.getText().toString().trim();
                final String realName = mRealName.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    showToast("实名信息为空！");
                } else if (TextUtils.isEmpty(idCard)) {
                    showToast("身份证号为空！");
                } else {
                    if (Util.isClickAllowed()) {
                        // When captcha is on, the request runs from the dialog's callback. The
                        // entered code is passed on only for ID binding, and the two register
                        // paths do not use it.
                        if (CacheHelper.getHelper().getmStatusBean().getCaptcha_switch()) { //验证码开关
                            showLoading();
                            new IdentifyCodeDialog(_mActivity, new IdentifyCodeDialog.OnConfirmListener() {
                                @Override
                                public void code(final String code) {
                                    if (PHONE_REGISTER.equals(mType)) {
                                        phoneRegister(mAccount, idCard, realName);
                                    } else if (REGISTER.equals(mType)) {
                                        accountRegister(mAccount, mPwd, idCard, realName);
                                    } else {
                                        bindIDCard(idCard, realName, code);
                                    }
                                }
                            }).show();
                            // show() does not wait for input, so the loading indicator is hidden
                            // as soon as the dialog appears rather than after confirmation.
                            hideLoading();
                        } else {
                            if (PHONE_REGISTER.equals(mType)) {
                                phoneRegister(mAccount, idCard, realName);
                            } else if (REGISTER.equals(mType)) {
                                accountRegister(mAccount, mPwd, idCard, realName);
                            } else {
                                // When captcha is off, binding still needs a code argument, so a
                                // fixed value is sent.
                                bindIDCard(idCard, realName, "123");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 手机号注册绑定实名
     */
    private void phoneRegister(String phone, String idcard, String realName) {
        // The phone number passed here comes from the ACCOUNT argument.
        HttpHelper.getInstance().phoneRegisterIdentify(_mActivity, phone, realName, idcard, new ZsrHttpCallback<LoginNetResult>() {

            @Override
            public void onSuccess(final LoginNetResult data) {

                //数据统计使用
                AnalysisHelper.getInstance().onRegister(_mActivity,data.getUid(), data.getUsername());

                // Account, auth, uid and username go into the cache before getUserInfo, because
                // that request reads the uid from the cache.
                CacheHelper.getHelper().setCurrentLoginAccount(data.getUsername());
                CacheHelper.getHelper().setCurrentAuth(data.getAuth());
                CacheHelper.getHelper().getmUserInfo().setUid(data.getUid());
                CacheHelper.getHelper().getmUserInfo().setUsername(data.getUsername());
                // Creates a result object when none was passed in, so entryGame has one to fill
                // later.
                if (mLoginResult == null) {
                    mLoginResult = new LoginResult();
                }
                mLoginResult.setAuth(data.getAuth());
                mLoginResult.setUsername(data.getUsername());
                mLoginResult.setUid(data.getUid());
                getUserInfo();
                // The uid and username are also stored in SharedPreferences-style storage. This
                // happens after getUserInfo has started, and it does not wait for the request to
                // finish.
                SPUtil.save(_mActivity,"UID", data.getUid());
                SPUtil.save(_mActivity,"USER_NAME", data.getUsername());
            }

            @Override
            public void onFailure(final ZsrException error) {
                // Lets the anti-addiction module react to the server error code before the message
                // is shown on the UI thread.
                AntiAddictionSubject.getInstance().checkAndResetTime(getContext(),error.getCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 用户名注册绑定实名
     */
    private void accountRegister(final String name, final String pwd, final String idcard, final String realName) {

        // Sends the account name, password, real name and ID together, so the account is created
        // already verified.
        HttpHelper.getInstance().register(_mActivity, name, pwd, realName, idcard, new ZsrHttpCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult data) {
                //数据统计使用
                AnalysisHelper.getInstance().onRegister(_mActivity,data.getUid(),data.getUsername());

                CacheHelper.getHelper().setCurrentLoginAccount(data.getUsername());
                CacheHelper.getHelper().setCurrentAuth(data.getAuth());
                CacheHelper.getHelper().getmUserInfo().setUid(data.getUid());
                // The server's result replaces any passed-in login result outright.
                mLoginResult = data;
                getUserInfo();

                // Stores the name and password that were typed for auto-login, not values echoed
                // by the server.
                AutoLoginUtil.saveAccountInfo(_mActivity, name, pwd);
                SPUtil.save(_mActivity,"UID", data.getUid());
                SPUtil.save(_mActivity,"USER_NAME", data.getUsername());
            }

            @Override
            public void onFailure(final ZsrException error) {
                AntiAddictionSubject.getInstance().checkAndResetTime(getContext(),error.getCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error.getMessage());
                    }
                });
            }
        });
    }

    private void bindIDCard(final String idCard, final String realName, final String code) {
        // Binds using the auth token in the current session, so a login or register must already
        // have set it.
        HttpHelper.getInstance().bind_id_card(_mActivity, CacheHelper.getHelper().getCurrentAuth(), idCard,
                realName, code, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // If no login result was given, one is built from the cached user's uid
                        // and username, but without auth.
                        if (mLoginResult == null) {
                            mLoginResult = new LoginResult();
                            mLoginResult.setUid(CacheHelper.getHelper().getmUserInfo().getUid());
                            mLoginResult.setUsername(CacheHelper.getHelper().getmUserInfo().getUsername());
                        }
                        getUserInfo();
                    }

                    @Override
                    public void onFailure(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(message);
                                hideLoading();
                            }
                        });
                    }
                });
    }

    private void getUserInfo() {
        // Requests the profile for the uid in the cache. Callers must have set that uid before
        // calling.
        HttpHelper.getInstance().user_info(_mActivity, CacheHelper.getHelper().getmUserInfo().getUid(),
                new HttpCallback<UserInfo>() {
                    @Override
                    public void onSuccess(final UserInfo data) {
                        // The cache is replaced on the callback thread before any UI work, so
                        // later readers get the fresh profile even if the posted runnable never
                        // runs.
                        CacheHelper.getHelper().setmUserInfo(data);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast("绑定成功");
                                // Only non-adults get a time limit. The remaining time is
                                // multiplied by 1000, so 1800 gives 1800000, and zero or negative
                                // gives a delay of 0.
                                if (!data.isAdult()) {
                                    if (data.getRemain_time() > 0) {
                                        FcmHelper.getHelper().setDelayTime(data.getRemain_time() * 1000);
                                    } else {
                                        FcmHelper.getHelper().setDelayTime(0);
                                    }
                                    FcmHelper.getHelper().registerRule(new FcmHelper.TimeLimitRule() {
                                        @Override
                                        public boolean isOpen() {
                                            return true;
                                        }

                                        @Override
                                        public void limitAction() {
                                            // Shows a notice that play is outside the allowed
                                            // hours for minors; confirming ends the whole process
                                            // with exit code 0.
                                            DialogHelper.getHelper().showConfirmDialog(new DialogHelper.ConfirmDialog(SDKConfig.getInternal().mActivity) {
                                                @Override
                                                protected String getText() {
                                                    return "不在未成年可登录时间范围内，请下线休息。";
                                                }

                                                @Override
                                                public void onConfirm() {
                                                    Runtime.getRuntime().exit(0);
                                                }
                                            });
                                        }

                                        // Each registered rule keeps its own flag. timeOver
                                        // returns false on its first call and true on every call
                                        // after that.
                                        private boolean is_first = true;

                                        @Override
                                        public boolean timeOver() {
                                            if (is_first) {
                                                is_first = false;
                                                return false;
                                            } else {
                                                return true;
                                            }
                                        }
                                    });
                                    // The timer starts only after the rule is registered, so the
                                    // rule is active when it fires.
                                    FcmHelper.getHelper().startTimeFcm();
                                }
                                // Picks what happens next by mType. The login types record
                                // analytics and enter the game, PAY reopens payment with the saved
                                // role and order, and ASS only shows a notice. Any other type goes
                                // straight to finishing the activity.
                                if (PHONE_REGISTER.equals(mType)) {
                                    //数据统计使用
                                    AnalysisHelper.getInstance().onLoginByPhone(_mActivity,mLoginResult.getUid(),
                                            mLoginResult.getUsername());
                                    AccountHelper.getInstance().entryGame(_mActivity,mLoginResult);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                } else if (ACCOUNT_LOGIN.equals(mType)) {
                                    //数据统计使用
                                    AnalysisHelper.getInstance().onAccountLogin(_mActivity,mLoginResult.getUid(), mLoginResult.getUsername());
                                    AccountHelper.getInstance().entryGame(_mActivity,mLoginResult);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                } else if (PAY.equals(mType)) {
                                    PayHelper.getInstance().showPayView(_mActivity, mGameRoleInfo, mOrderInfo);
                                    if (getActivity() == null) {
                                        return;
                                    }
                                } else if (REGISTER.equals(mType)) {
                                    //显示保存账号界面
                                    replaceFragment(SaveAccountFragment.newInstance(mAccount, mPwd,
                                            mLoginResult.getAuth(), mLoginResult.getUid()), false);
                                    return;
                                } else if (ASS.equals(mType)) {
                                    showToast("身份证绑定成功，请退出游戏后重新登录~");
                                    if (getActivity() == null) {
                                        return;
                                    }
                                }
                                // The activity may already be gone after entering the game or
                                // showing payment, so finish is guarded.
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(message);
                                hideLoading();
                            }
                        });
                    }
                });
    }

    /**
     * Returning true marks the back press as handled, so back does not close this screen.
     */
    @Override
    public boolean onBackPressedSupport() {
        return true;
    }
}
