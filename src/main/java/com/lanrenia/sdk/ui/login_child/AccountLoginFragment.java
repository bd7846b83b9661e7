/*
 * Drives the account-and-password login screen: it prefills the last used account from local
 * storage, checks the input and, once the agreement box is ticked, sends the credentials over
 * HTTP. A successful login caches the account and auth token, then fetches the user profile. Only
 * after that second request succeeds is the user marked active and handed to game entry, the
 * credentials and flags saved, and, for non-adult users, a play-time limit rule started before the
 * host activity closes. Side buttons switch to the register or phone-login fragments, or open
 * pages for password reset and the user agreement.
 */
package com.lanrenia.sdk.ui.login_child;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.cache.AutoLoginUtil;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.DialogHelper;
import com.lanrenia.sdk.helper.FcmHelper;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.helper.UserHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.net.helper.ZsrHttpCallback;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.List;

public class AccountLoginFragment extends BaseMainFragment implements View.OnClickListener {
    public static final String TAG = AccountLoginFragment.class.getSimpleName();
    /**
     * Decides whether the typed password is kept with the profile and in the account history. It
     * starts true and is also saved as IS_SAVE_PWD, which controls prefilling the password on the
     * next launch.
     */
    private boolean ifSavePassword = true;
    private CheckBox cb;
    private TextView protocol;

    private ImageView accountClear;
    private EditText mAccount;

    private ImageView pwdClear;
    private EditText mPassword;
    private ImageView mEye;
    /**
     * Starts true and is written to the IS_AUTO_LOGIN preference after a profile fetch succeeds.
     */
    private boolean ifAutoLogin = true;
    /**
     * Dropdown of previously used accounts. It is always created, but it is only set up and
     * reachable when history exists.
     */
    private ListPopupWindow mListPopupWindow;

    public static AccountLoginFragment newInstance() {

        // The arguments bundle is empty; the fragment reads all its starting data from local
        // storage in initView.
        Bundle args = new Bundle();

        AccountLoginFragment fragment = new AccountLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_login_account");
    }

    @Override
    protected void initView() {
        findViewById(RUtil.id("sdk7477_login_account_login")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_login_account_forget")).setOnClickListener(this);
        findViewById(RUtil.id("ll_switch_register")).setOnClickListener(this);
        findViewById(RUtil.id("ll_switch_phone_login")).setOnClickListener(this);
        mAccount = (EditText) findViewById(RUtil.id("sdk7477_login_account_account"));
        mPassword = (EditText) findViewById(RUtil.id("sdk7477_login_account_password"));
        cb = (CheckBox) findViewById(RUtil.id("account_login_cb"));
        protocol = (TextView) findViewById(RUtil.id("account_login_privacy_protocol_tv"));
        protocol.setOnClickListener(this);
        // Order matters: mEye must be assigned before the password watcher can fire. The watchers
        // are also attached before the fields are filled below, so the clear and eye icons match
        // the prefilled text.
        initRecnetAccountList();
        initEyeBtn();
        initClearBtn();

        // setText here triggers the watchers from initClearBtn, so the account clear icon shows
        // when a stored name exists.
        mAccount.setText(AutoLoginUtil.getLastLoginUserName(_mActivity));
        // The password is prefilled only if the last successful login stored IS_SAVE_PWD as true.
        // With no stored flag, the default of false leaves the field empty.
        if (SPUtil.get(_mActivity, "IS_SAVE_PWD", false)) {
            mPassword.setText(AutoLoginUtil.getLastLoginPwd(_mActivity, AutoLoginUtil.getLastLoginUserName(_mActivity)));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Closing this screen counts as cancelling the login: listeners are told, the whole
        // activity finishes, and returning true consumes the back event.
        SDKYXNotifier.getInstance().getLoginNotifier().onCancel();
        _mActivity.finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Login checks run in order: agreement box ticked, then click throttling, then a non-empty
        // trimmed account, then a non-empty password. Each failed check shows one toast and stops;
        // a throttled click does nothing at all.
        if (v.getId() == RUtil.id("sdk7477_login_account_login")) {
            if (cb.isChecked()) {
                if (Util.isClickAllowed()) {
                    String account = mAccount.getText().toString().trim();
                    String psd = mPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        ToastUtil.showShort(_mActivity, "请输入账号");
                    } else if (TextUtils.isEmpty(psd)) {
                        ToastUtil.showShort(_mActivity, "请输入密码");
                    } else {
                        login(account, psd);
                    }
                }
            } else {
                ToastUtil.showShort(getActivity(), "请先同意《服务与隐私协议》");
            }
        } else if (v.getId() == RUtil.id("sdk7477_login_account_forget")) {
            // Opens the password-reset page in a new SDKActivity that hosts WebFragment. The URL
            // and localized title go in as extras, and the activity is asked not to be dismissable
            // from outside.
            Intent intent = new Intent(_mActivity, SDKActivity.class);
            intent.putExtra("KEY_THEME", 7632642);
            intent.putExtra("KEY_CANCELABLE", false);//是否开启外部退出
            intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", "https://apim.sdk-host.example/Openapi/ModifyPwd/index/Openapi/ModifyPwd/index");
            bundle.putString("KEY_FRAGMENT_WEB_TITLE", getString(RUtil.string("sdk7477_forget_password")));
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == RUtil.id("sdk7477_login_account_clear")) {
            // Clearing the field triggers its watcher, which hides this clear icon again.
            mAccount.setText("");
        } else if (v.getId() == RUtil.id("sdk7477_login_pwd_clear")) {
            mPassword.setText("");
        } else if (v.getId() == RUtil.id("ll_switch_register")) {
            startBrotherFragment(RegisterLoginFragment.newInstance());
        } else if (v.getId() == RUtil.id("ll_switch_phone_login")) {
            startBrotherFragment(PhoneLoginFragment.newInstance());
        } else if (v.getId() == protocol.getId()) {
            JumpHelper.startUserProtocolPage(getActivity());
        }
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty for the icon watchers and the login
     * checks.
     */
    private String getAccount() {
        return mAccount.getText().toString().trim();
    }

    private String getPsd() {
        return mPassword.getText().toString().trim();
    }

    private void initClearBtn() {
        accountClear = (ImageView) findViewById(RUtil.id("sdk7477_login_account_clear"));
        pwdClear = (ImageView) findViewById(RUtil.id("sdk7477_login_pwd_clear"));
        accountClear.setOnClickListener(this);
        pwdClear.setOnClickListener(this);
        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the trimmed text, so typing only spaces keeps the clear icon
                // hidden.
                if (TextUtils.isEmpty(getAccount())) {
                    accountClear.setVisibility(View.GONE);
                } else {
                    accountClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye toggle shares the clear icon's visibility, so neither one shows while
                // the password is empty.
                if (TextUtils.isEmpty(getPsd())) {
                    pwdClear.setVisibility(View.GONE);
                    mEye.setVisibility(View.GONE);
                } else {
                    pwdClear.setVisibility(View.VISIBLE);
                    mEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initEyeBtn() {
        mEye = (ImageView) findViewById(RUtil.id("sdk7477_login_account_eye"));
        mEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the raw input types 128 and 129. Any type other than exactly 128,
                // including whatever the layout sets at first, becomes 128 on the first tap, and
                // the icon changes to match.
                if (mPassword.getInputType() == 128) {
                    //如果现在是可见的设为不可见的
                    mEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mPassword.setInputType(129);
                } else {
                    //如果现在是不可见的设为可见的
                    mEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mPassword.setInputType(128);
                }
            }
        });
    }

    private void initRecnetAccountList() {
        //历史账号是否已经存储
        mListPopupWindow = new ListPopupWindow(_mActivity);
        // The popup setup and the more-button listener happen only when history is non-empty. With
        // null or empty history, the popup stays unconfigured and the more button gets no
        // listener.
        final List<String> list = AutoLoginUtil.getHistoryList(_mActivity);
        if (list != null && list.size() > 0) {
            // The adapter wraps the same list the item listener reads, so a clicked position maps
            // directly to its account name.
            mListPopupWindow.setAdapter(new ArrayAdapter<>(_mActivity, RUtil.layout("sdk7477_item_text"), list));
            mListPopupWindow.setAnchorView(mAccount);
            mListPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            mListPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
            mListPopupWindow.setHorizontalOffset(0);
            mListPopupWindow.setVerticalOffset(0);
            mListPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(_mActivity, RUtil.color("sdk7477_bg_color"))));
            // Modal, so the popup takes focus and a touch outside it dismisses it.
            mListPopupWindow.setModal(true);
            mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mAccount.setText(list.get(position));
                    // Picking an entry fills both fields with that account's stored password,
                    // whatever IS_SAVE_PWD holds. It then moves the cursor to the end of the name.
                    mPassword.setText(AutoLoginUtil.getLastLoginPwd(_mActivity, list.get(position)));
                    mAccount.setSelection(mAccount.length());
                    mListPopupWindow.dismiss();
                }
            });
            findViewById(RUtil.id("sdk7477_login_account_more")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListPopupWindow.show();
                        }
                    });
                }
            });
        }
    }

    private void login(final String name, final String psd) {
        // The loading indicator shown here is hidden in both callbacks of this request, not in the
        // later profile fetch.
        showLoading();
        HttpHelper.getInstance().accountLogin(_mActivity, name, psd, new ZsrHttpCallback<LoginNetResult>() {
            @Override
            public void onFailure(ZsrException e) {
                // The failure code goes to the anti-addiction timer, which uses it to decide on a
                // reset, before the message is shown.
                AntiAddictionSubject.getInstance().checkAndResetTime(getContext(), e.getCode());
                showToast(e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onSuccess(LoginNetResult result) {
                LogUtils.i(result.toString());
                // Only auth, uid and username are carried forward. This uid comes from getTcpuid,
                // while the UID preference below stores getUid, so the two come from different
                // fields.
                final LoginResult loginResult = new LoginResult();
                loginResult.setAuth(result.getAuth());
                loginResult.setUid(result.getTcpuid());
                loginResult.setUsername(result.getUsername());
                hideLoading();

                CacheHelper.getHelper().setCurrentLoginAccount(result.getUsername());
                CacheHelper.getHelper().setCurrentAuth(result.getAuth());
                AntiAddictionSubject.getInstance().resetTime(getContext());
                //获取用户的详细信息
                getUserInfo(loginResult, mPassword.getText().toString().trim());
                UserHelper.getInstance().startUserStatusTask();
                SPUtil.save(_mActivity, "UID", result.getUid());
                SPUtil.save(_mActivity, "USER_NAME", result.getUsername());
            }
        });
    }

    /**
     * Posts analytics and game entry to the UI thread. It is reached only when the profile fetch
     * succeeds and activation returns true.
     */
    private void success(final LoginResult loginResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //统计登录事件
                AnalysisHelper.getInstance().onAccountLogin(_mActivity, loginResult.getUid(), loginResult.getUsername());
                //走到这里后账号登录成功就确定了
                AccountHelper.getInstance().entryGame(_mActivity, loginResult);
            }
        });
    }

    /**
     * Fetches the profile by uid and merges it with the login result. Before caching, the profile
     * gets the password (or an empty string when saving is off) and the auth token, so later
     * readers of the cached user see both.
     */
    private void getUserInfo(final LoginResult loginResult, final String password) {
        HttpHelper.getInstance().user_info(_mActivity, loginResult.getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                result.setPassword(ifSavePassword ? password : "");
                //auth
                result.setAuth(loginResult.getAuth());
                CacheHelper.getHelper().setmUserInfo(result);
                //标记用户状态为已登录
                boolean ifActiveSuccess=AccountHelper.getInstance().active(_mActivity, loginResult, AccountHelper.LoginStatus.LOGIN);
                // If activation fails, game entry and analytics are skipped, but the credentials
                // and flags below are still saved and the activity still finishes.
                if (ifActiveSuccess) {
                    success(loginResult);
                }
                //记录密码
                AutoLoginUtil.saveAccountInfo(_mActivity, loginResult.getUsername(), result.getPassword());
                //记录自动登录和记住密码状态
                SPUtil.save(_mActivity, "IS_AUTO_LOGIN", ifAutoLogin);
                SPUtil.save(_mActivity, "IS_SAVE_PWD", ifSavePassword);
                //防沉迷
                if (!result.isAdult()) {
                    //开始防沉迷时间
                    if (result.getRemain_time() > 0) {
                        // The remaining time is multiplied by 1000; for example, 1800 becomes
                        // 1800000. Zero or negative values give a delay of 0.
                        FcmHelper.getHelper().setDelayTime(result.getRemain_time() * 1000);
                    } else {
                        FcmHelper.getHelper().setDelayTime(0L);
                    }

                    // The rule is always open. Its limit action shows a blocking dialog, and its
                    // time check decides when that action is reached.
                    FcmHelper.getHelper().registerRule(new FcmHelper.TimeLimitRule() {
                        private boolean is_first = true;

                        @Override
                        public boolean isOpen() {
                            return true;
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
                                    // Confirming ends the whole process, not just this activity.
                                    Runtime.getRuntime().exit(0);
                                }
                            });
                        }

                        @Override
                        public boolean timeOver() {
                            // Reports not over on the first call and over on every later call, so
                            // the first check passes and each later one reports the limit reached.
                            if (is_first) {
                                is_first = false;
                                return false;
                            } else {
                                return true;
                            }
                        }
                    });
                    FcmHelper.getHelper().startTimeFcm();
                }
                // getActivity returns null once the fragment is detached, which can happen before
                // this callback arrives. Finishing the host closes the login screen.
                if (getActivity() != null) {
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the user stays on this screen, with the account and auth already
                // cached as current but not marked active.
                LogUtils.d("获取用户信息失败-->" + errorMsg);
                showToast(errorMsg);
            }
        });
    }
}
