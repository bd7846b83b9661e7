/*
 * Runs the account-registration screen of the login flow. On open it fills in a random username
 * and password, unless the saved "IS_ALREADY_REGISTER" flag is true. Pressing register checks the
 * protocol box and both fields, then asks the server whether the name is free. A status flag then
 * routes either to a real-name screen in a new activity or to Register. On a successful register,
 * getUserInfo caches the user, may start the minor play-time rule and saves preferences. success()
 * then opens SaveAccountFragment. Network callbacks post their UI work through runOnUiThread, and
 * handlers rely on views bound in initView.
 */
package com.lanrenia.sdk.ui.login_child;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.AutoLoginUtil;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.DialogHelper;
import com.lanrenia.sdk.helper.FcmHelper;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.net.helper.ZsrHttpCallback;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.SaveAccountFragment;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportActivity;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.ClickableColorSpan;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 账号注册Fragment
 */
public class RegisterLoginFragment extends BaseMainFragment implements View.OnClickListener {
    public static final String TAG = RegisterLoginFragment.class.getSimpleName();
    private EditText account;
    private EditText psd;
    /**
     * 注册
     */
    private Button register;
    /**
     * 是否记住密码
     */
    private boolean ifSavePassword = true;
    /**
     * 是否自动登录
     */
    private boolean ifAutoLogin = true;
    private ImageView clearAccount;
    private ImageView clearPsd;

    private ImageView mEye;

    private LinearLayout switchPhoneLogin;
    private LinearLayout switchAccountLogin;

    private Animation animation;

    /**
     * 这里会给出该账号是否已经存在的提醒
     */
    private TextView registerErrorTv;

    /**
     * 用户协议是否选择
     */
    private CheckBox cbProtocol;

    /**
     * 用户协议跳转按钮
     */
    private TextView tvUserProtocol;

    /**
     * 用户协议容器
     */
    private LinearLayout llProtocol;
    /**
     * 用户协议开始变色位置下标
     */
    private static final int USER_PROTOCOL_START_INDEX = 2;



    /**
     * Opens RealNameFragment in the current activity only when login_fcm is on and
     * userInfo.isRealName() is true. isForce copies default_idcard_fcm, and the fragment gets the
     * trimmed account field text plus the given password. In every other case it goes straight to
     * success(result); both branches pick the same activity, and only isForce differs.
     */
    private void active(UserInfo userInfo, final LoginResult result, final String pass) {
        SupportActivity activity;
        boolean isForce;
        if (CacheHelper.getHelper().getmStatusBean().getLogin_fcm() && userInfo.isRealName()) {
            if (CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm()) {
                activity = _mActivity;
                isForce = true;
            } else {
                activity = _mActivity;
                isForce = false;
            }
            activity.start(RealNameFragment.newInstance("register",isForce, result, null, null, account.getText().toString().trim(), pass));
        } else {
            success(result);
        }
    }

    /**
     * 点击注册后，先进行实名认证
     * @param accountName
     * @param passWord
     */
    private void RealName(String accountName, String passWord) {
        //启动实名认证界面
        Intent intent = new Intent(_mActivity, SDKActivity.class);
        // SDKActivity reads these extras to choose its theme, whether it can be cancelled, and
        // which fragment to host, here RealNameFragment.
        intent.putExtra("KEY_THEME", 7632641);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", RealNameFragment.TAG);
        // 以新任务启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No LoginResult exists on this path, because Register has not run, so the bundle carries
        // the account and password typed by the user and nulls for the game, order and login
        // result.
        Bundle bundle = new Bundle();

        bundle.putBoolean("isforce", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm());
        bundle.putString("type", "register");
        // This writes "isforce" again under the same key, so it replaces the putBoolean value
        // above; both carry the same default_idcard_fcm flag.
        bundle.putSerializable("isforce", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm());
        bundle.putSerializable("GAME_INFO", (Serializable) null);
        bundle.putSerializable("ORDER_INFO", (Serializable) null);
        bundle.putSerializable("LOGIN_RESULT", (Serializable) null);
        bundle.putString("ACCOUNT",accountName);
        bundle.putString("PASSWORD",passWord);
        intent.putExtras(bundle);
        ActivityUtil.startActivity(_mActivity, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));

        // Preferences are saved here because this branch skips getUserInfo, which is where the
        // register path stores them.
        SPUtil.save(_mActivity, "IS_AUTO_LOGIN", ifAutoLogin);
        SPUtil.save(_mActivity, "IS_SAVE_PWD", ifSavePassword);

    }
    /**
     * 注册账号
     */
    private void Register(String accounts, String passwords) {

        HttpHelper.getInstance().register(_mActivity, accounts, passwords, "", "", new ZsrHttpCallback<LoginResult>() {
            @Override
            public void onFailure(ZsrException message) {
                // The failure code goes to the anti-addiction subject before the toast; the toast
                // is posted to the UI thread because the callback may arrive on another thread.
                AntiAddictionSubject.getInstance().checkAndResetTime(getContext(), message.getCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message.getMessage());
                    }
                });
            }

            @Override
            public void onSuccess(LoginResult result) {
                // Reports the registration to analytics and caches the new username and auth, then
                // starts the asynchronous user-info fetch; the two SPUtil saves run before that
                // fetch completes.
                AnalysisHelper.getInstance().onRegister(_mActivity, result.getUid(), result.getUsername());
                CacheHelper.getHelper().setCurrentLoginAccount(result.getUsername());
                CacheHelper.getHelper().setCurrentAuth(result.getAuth());
                //登录需要获取下用户信息
                getUserInfo(result, passwords);
                SPUtil.save(_mActivity, "UID", result.getUid());
                SPUtil.save(_mActivity, "USER_NAME", result.getUsername());
            }
        });

    }

    /**
     * 检察账号是否被注册，被注册不允许注册
     *
     * @param accountName
     */
    private void checkAccount(final String accountName, final String password) {
        // Only a successful check lets registration continue. Every failure, whatever its code,
        // shows the account-exists message under the fields.
        HttpHelper.getInstance().checkAccount(getActivity(), accountName, new ZsrHttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Regster_fcm picks the path: with it on, the user must confirm a real-name tip
                // dialog before RealName opens a new activity; with it off, Register runs at once.
                if (CacheHelper.getHelper().getmStatusBean().getRegster_fcm()){
                    DialogHelper.getHelper().showRealNameTipDialog(getContext(), v -> RealName(accountName, password));
                }else {
                    Register(accountName, password);
                }
            }

            @Override
            public void onFailure(ZsrException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerErrorTv.setText("账户已存在，请输入其他账号信息");
                    }
                });
            }
        });
    }

    /**
     * 获取账号
     *
     * @return
     */
    private String getAccount() {
        // Trimmed, so " abc123 " is validated and sent as "abc123".
        return account.getText().toString().trim();
    }

    /**
     * 获取密码
     *
     * @return
     */
    private String getPsd() {
        return psd.getText().toString().trim();
    }

    /**
     * 随机生成9位用户名
     *
     * @return
     */
    private String getRandomUsername() {
        // Builds the username from 4 letters drawn from str followed by 5 digits, for example
        // "kqab03917". The result is always 9 characters, so it passes the 6–32 alphanumeric check
        // in onClick.
        String str = "abcdefghigklmnopqrstuvwxyz";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            int first = random.nextInt(str.length());
            sb.append(str.charAt(first));
        }
        String nitem = "0123456789";
        for (int i = 0; i < 5; i++) {
            int nfirst = random.nextInt(nitem.length());
            sb.append(nitem.charAt(nfirst));
        }
        return sb.toString();
    }

    /**
     * Builds the password from 2 letters from str plus a 4-digit number, for example "ab5521". It
     * is always 6 characters, the minimum the onClick pattern accepts, and it is drawn from
     * SecureRandom.
     */
    private String getRandomPassword() {
        String str = "abcdefghigklmnopqrstuvwxyz";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 2; i++) {
            int first = random.nextInt(str.length());
            sb.append(str.charAt(first));
        }
        // nextInt(9000) yields 0..8999; adding 1000 gives 1000..9999, so a draw of 4521 becomes
        // 5521.
        int number = (random.nextInt(9999 - 1000 + 1) + 1000);
        return sb.toString() + number;
    }

    /**
     * 初始化清除事件
     */
    private void initClearBtn() {
        // Shows the clear icon only while the trimmed account text is non-empty, so text made only
        // of spaces keeps it hidden.
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(getAccount())) {
                    clearAccount.setVisibility(View.GONE);
                } else {
                    clearAccount.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The password watcher toggles both the clear icon and the eye icon together, again on
        // trimmed text.
        psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(getPsd())) {
                    clearPsd.setVisibility(View.GONE);
                    mEye.setVisibility(View.GONE);
                } else {
                    clearPsd.setVisibility(View.VISIBLE);
                    mEye.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 初始化用户协议
     */
    private void initUserProtocol() {
        // When the agreement switch is off, the container is hidden and cbProtocol stays null.
        // onClick tests the same switch before calling cbProtocol.isChecked(), so that condition
        // order must be kept.
        llProtocol = (LinearLayout) findViewById(RUtil.id("sdk7477_login_register_ll_xieyi"));
        if (!CacheHelper.getHelper().getmStatusBean().getUser_agreement_switch()) {
            llProtocol.setVisibility(View.GONE);
        } else {
            llProtocol.setVisibility(View.VISIBLE);
            cbProtocol = (CheckBox) findViewById(RUtil.id("cb_protocol"));
            cbProtocol.setOnClickListener(this);
            // The box starts checked when user_ticked_switch is false and unchecked when it is
            // true.
            cbProtocol.setChecked(!CacheHelper.getHelper().getmStatusBean().getUser_ticked_switch());
            tvUserProtocol = (TextView) findViewById("tv_register_user_protocol");
            tvUserProtocol.setOnClickListener(this);
            //设置透明背景色
            tvUserProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
            //为文本部分字体改变颜色
            SpannableString spannableString = new SpannableString(_mActivity.getResources().getString(RUtil.string("sdk7477_user_service_agreement")));
            // The colour runs from index 2 to the end of the agreement string, so the first two
            // characters keep the default colour.
            spannableString.setSpan(new ForegroundColorSpan(_mActivity.getResources().getColor(RUtil.color("sdk7477_theme_text_color"))), USER_PROTOCOL_START_INDEX, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The clickable span covers the same range and opens the user protocol page only when
            // Util.isClickAllowed() returns true.
            spannableString.setSpan(new ClickableColorSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (Util.isClickAllowed()) {
                        JumpHelper.startUserProtocolPage(_mActivity);
                    }
                }
            }, USER_PROTOCOL_START_INDEX, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvUserProtocol.setText(spannableString);
            // LinkMovementMethod is what routes touches to the ClickableColorSpan; without it the
            // span would not react to clicks.
            tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    //<editor-fold desc="初始化方法">
    public static RegisterLoginFragment newInstance() {

        // Arguments are empty; the fragment reads all its settings from CacheHelper and SPUtil.
        Bundle args = new Bundle();
        RegisterLoginFragment fragment = new RegisterLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Layout and view ids are resolved by resource name at runtime through RUtil.
        return RUtil.layout("sdk7477_frag_login_register");
    }

    @Override
    protected void initView() {
        account = (EditText) findViewById(RUtil.id("sdk7477_login_account_account"));
        psd = (EditText) findViewById(RUtil.id("sdk7477_login_account_psd"));
        register = (Button) findViewById(RUtil.id("sdk7477_login_account_register"));
        clearAccount = (ImageView) findViewById(RUtil.id("sdk7477_login_account_clear"));
        mEye = (ImageView) findViewById(RUtil.id("sdk7477_login_account_eye"));
        clearPsd = (ImageView) findViewById(RUtil.id("sdk7477_login_psd_clear"));
        switchPhoneLogin = (LinearLayout) findViewById(RUtil.id("ll_switch_phone_login"));
        switchAccountLogin = (LinearLayout) findViewById(RUtil.id("ll_switch_account_login"));
        registerErrorTv = (TextView) findViewById(RUtil.id("sdk7477_account_exist_tv"));

        clearAccount.setOnClickListener(this);
        register.setOnClickListener(this);
        mEye.setOnClickListener(this);
        clearPsd.setOnClickListener(this);
        switchAccountLogin.setOnClickListener(this);
        switchPhoneLogin.setOnClickListener(this);

        //设置自动给用户名填写，给密码填写
        initClearBtn();
        getAccountAndPassword();
        initUserProtocol();
    }

    public void getAccountAndPassword(){
        // Prefill runs only while "IS_ALREADY_REGISTER" reads false; the default false means a
        // first visit gets generated credentials.
        if (!SPUtil.get(_mActivity, "IS_ALREADY_REGISTER", false)){
            showLoading();
            account.setText(getRandomUsername());
            // Moves the cursor to the end of the generated username.
            account.setSelection(account.length());
            psd.setText(getRandomPassword());
            hideLoading();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back reports a cancelled login and finishes the whole host activity; returning true
        // consumes the event.
        SDKYXNotifier.getInstance().getLoginNotifier().onCancel();
        _mActivity.finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("sdk7477_login_account_register")) {
            if (Util.isClickAllowed()) {
                // Clears any earlier error before the new checks run.
                registerErrorTv.setText("");
                String account = getAccount();
                String psd = getPsd();

                // Checks run in order: agreement, then account, then password, and the first
                // failure stops the attempt.
                if (CacheHelper.getHelper().getmStatusBean().getUser_agreement_switch() && !cbProtocol.isChecked()) {
                    ToastUtil.showLong(_mActivity, "请先勾选用户协议！");
                    return;
                }

                // The pattern needs 6 to 32 ASCII letters or digits: "abc12" fails on length, and
                // "abc_123" fails on the underscore.
                if (!Pattern.matches("^[0-9a-zA-Z]{6,32}$", account)) {
                    registerErrorTv.setText("账号格式错误，请输入6-32位的数字和字母组合");
                    return;
                }

                if (!Pattern.matches("^[0-9a-zA-Z]{6,32}$", psd)) {
                    registerErrorTv.setText("密码格式错误，请输入6-32位的数字和字母组合");
                    return;
                }

                // The server is contacted only after every local check has passed.
                checkAccount(account, psd);

            }

        } else if (v.getId() == RUtil.id("sdk7477_login_account_clear")) {
            account.setText("");

        } else if (v.getId() == RUtil.id("sdk7477_login_psd_clear")) {
            psd.setText("");

        } else if (v.getId() == RUtil.id("sdk7477_login_account_eye")) {
            // When the input type is exactly the bare password variation, it switches to text
            // class with password variation and shows the closed-eye icon. Otherwise it sets the
            // bare variation and shows the open-eye icon.
            if (psd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                mEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                psd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            } else {
                mEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                psd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

            }

        } else if (v.getId() == RUtil.id("sdk7477_login_account_register_forget_pwd")) {
            //启动修改密码界面
            Intent intent = new Intent(_mActivity, SDKActivity.class);
            // Opens a new SDKActivity hosting WebFragment with the password-change page address
            // and a localized title.
            intent.putExtra("KEY_THEME", 7632642);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);

            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", "https://apim.sdk.example/Openapi/ModifyPwd/index/Openapi/ModifyPwd/index");
            bundle.putString("KEY_FRAGMENT_WEB_TITLE", getString(RUtil.string("sdk7477_forget_password")));
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (v.getId() == RUtil.id("ll_switch_phone_login")) {
            // Both switch rows replace this screen with a sibling login fragment.
            startBrotherFragment(PhoneLoginFragment.newInstance());

        } else if (v.getId() == RUtil.id("ll_switch_account_login")) {
            startBrotherFragment(AccountLoginFragment.newInstance());

        }
    }
    //</editor-fold>

    /**
     * 获取用户信息
     *
     * @param loginResult
     */
    private void getUserInfo(final LoginResult loginResult, final String pass) {
        HttpHelper.getInstance().user_info(_mActivity, loginResult.getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The auth comes from the register result, and the password is kept only when
                // ifSavePassword is true. Both flags start true, and nothing in this class changes
                // them.
                userInfo.setAuth(loginResult.getAuth());
                userInfo.setPassword(ifSavePassword ? pass : "");
                CacheHelper.getHelper().setmUserInfo(userInfo);
                // Minors get a countdown in milliseconds from remaining seconds, for example 1800
                // s becomes 1,800,000 ms; zero or a negative value becomes 0.
                if (!userInfo.isAdult()) {
                    if (userInfo.getRemain_time() > 0) {
                        FcmHelper.getHelper().setDelayTime(userInfo.getRemain_time() * 1000);
                    } else {
                        FcmHelper.getHelper().setDelayTime(0);
                    }
                    // The rule is always open, and timeOver returns false on its first call and
                    // true on every later call. limitAction shows a confirm dialog whose only
                    // action ends the process.
                    FcmHelper.getHelper().registerRule(new FcmHelper.TimeLimitRule() {
                        private boolean is_first = true;

                        @Override
                        public boolean isOpen() {
                            return true;
                        }

                        @Override
                        public boolean timeOver() {
                            if (is_first) {
                                is_first = false;
                                return false;
                            } else {
                                return true;
                            }

                        }

                        @Override
                        public void limitAction() {
                            DialogHelper.getHelper().showConfirmDialog(new DialogHelper.ConfirmDialog(SDKConfig.getInternal().mActivity) {
                                @Override
                                protected String getText() {
                                    return "不在未成年可登录时间范围内，请下线休息。";
                                }

                                @Override
                                public void onConfirm() {
                                    // exit(0) ends the whole app process, not just this screen.
                                    Runtime.getRuntime().exit(0);
                                }
                            });
                        }
                    });
                    // The timer starts only after the rule is registered and the delay is set.
                    FcmHelper.getHelper().startTimeFcm();
                }
                // Account info and both preferences are saved before success() moves on to the
                // save-account screen.
                AutoLoginUtil.saveAccountInfo(_mActivity, loginResult.getUsername(), userInfo.getPassword());
                SPUtil.save(_mActivity, "IS_AUTO_LOGIN", ifAutoLogin);
                SPUtil.save(_mActivity, "IS_SAVE_PWD", ifSavePassword);
                success(loginResult);
            }

            @Override
            public void onFailure(String message) {
                // On failure the user stays on this screen with a toast, and nothing is cached.
                LogUtils.d("获取用户信息失败-->" + message);
                showToast(message);
            }
        });
    }


    /**
     * 注册成功
     */
    private void success(final LoginResult loginResult) {
        // The EditText contents are read again on the UI thread, so SaveAccountFragment gets the
        // current field text. The uid and auth come from the server result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startBrotherFragment(SaveAccountFragment.newInstance(
                        account.getText().toString().trim(),
                        psd.getText().toString().trim(),
                        loginResult.getAuth(),
                        loginResult.getUid()));
            }
        });
    }
}
