package com.lanrenia.sdk.ui.login_child;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.LoginResult;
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
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.VerifyCDT;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

/**
 * 手机号 + 短信验证码登录
 */
public class PhoneLoginFragment extends BaseMainFragment implements View.OnClickListener {
    public static final String TAG = PhoneLoginFragment.class.getSimpleName();
    private EditText mPhone;
    private EditText mCode;
    private Button mGetCode;
    private CheckBox cb;
    private VerifyCDT mVerifyCDT;

    public static PhoneLoginFragment newInstance() {
        Bundle args = new Bundle();
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_login_phone");
    }

    @Override
    protected void initView() {
        mPhone = (EditText) findViewById(RUtil.id("sdk7477_login_phone_phone"));
        mCode = (EditText) findViewById(RUtil.id("sdk7477_login_phone_code"));
        mGetCode = (Button) findViewById(RUtil.id("sdk7477_login_phone_get_code"));
        cb = (CheckBox) findViewById(RUtil.id("phone_login_cb"));
        mGetCode.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_login_phone_login")).setOnClickListener(this);
        findViewById(RUtil.id("phone_login_privacy_protocol_tv")).setOnClickListener(this);
        findViewById(RUtil.id("ll_switch_account_login")).setOnClickListener(this);
        findViewById(RUtil.id("ll_switch_register")).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        SDKYXNotifier.getInstance().getLoginNotifier().onCancel();
        _mActivity.finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        String phone = mPhone.getText().toString().replace(" ", "").trim();
        if (v.getId() == RUtil.id("sdk7477_login_phone_get_code")) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(_mActivity, "请输入您的手机号码！");
            } else if (Util.isMobile(phone)) {
                if (mVerifyCDT == null) {
                    mVerifyCDT = new VerifyCDT(60000, 1000);
                    mVerifyCDT.initWidget(_mActivity, mPhone, mCode, mGetCode);
                }
                com.lanrenia.sdk.widget.dialog.DialogHelper.getInstance().showIdentfyCodeDialog(_mActivity, "login", mVerifyCDT, phone);
            } else {
                ToastUtil.showShort(_mActivity, "请输入正确的手机号码！");
            }
        } else if (v.getId() == RUtil.id("sdk7477_login_phone_login")) {
            String code = mCode.getText().toString().trim();
            if (!cb.isChecked()) {
                ToastUtil.showShort(_mActivity, "请先同意《服务与隐私协议》");
            } else if (!Util.isMobile(phone)) {
                ToastUtil.showShort(_mActivity, "请输入正确的手机号码！");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(_mActivity, "请输入验证码");
            } else if (Util.isClickAllowed()) {
                login(phone, code);
            }
        } else if (v.getId() == RUtil.id("phone_login_privacy_protocol_tv")) {
            JumpHelper.startUserProtocolPage(getActivity());
        } else if (v.getId() == RUtil.id("ll_switch_account_login")) {
            startBrotherFragment(AccountLoginFragment.newInstance());
        } else if (v.getId() == RUtil.id("ll_switch_register")) {
            startBrotherFragment(RegisterLoginFragment.newInstance());
        }
    }

    private void login(String phone, String code) {
        showLoading();
        // login_type "1": 验证码登录, 不带密码
        HttpHelper.getInstance().phoneLogin(_mActivity, phone, code, "1", "", new ZsrHttpCallback<LoginNetResult>() {
            @Override
            public void onFailure(ZsrException e) {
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
                LoginResult loginResult = new LoginResult();
                loginResult.setAuth(result.getAuth());
                loginResult.setUid(result.getTcpuid());
                loginResult.setUsername(result.getUsername());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                CacheHelper.getHelper().setCurrentLoginAccount(result.getUsername());
                CacheHelper.getHelper().setCurrentAuth(result.getAuth());
                AntiAddictionSubject.getInstance().resetTime(getContext());
                getUserInfo(loginResult);
                UserHelper.getInstance().startUserStatusTask();
                SPUtil.save(_mActivity, "UID", result.getUid());
                SPUtil.save(_mActivity, "USER_NAME", result.getUsername());
            }
        });
    }

    private void getUserInfo(final LoginResult loginResult) {
        HttpHelper.getInstance().user_info(_mActivity, loginResult.getUid(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                result.setAuth(loginResult.getAuth());
                CacheHelper.getHelper().setmUserInfo(result);
                // 防沉迷/实名未通过时由 active 打开对应页面, 在那里完成登录
                if (AccountHelper.getInstance().active(_mActivity, loginResult, AccountHelper.LoginStatus.LOGIN)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AnalysisHelper.getInstance().onLoginByPhone(_mActivity, loginResult.getUid(), loginResult.getUsername());
                            AccountHelper.getInstance().entryGame(_mActivity, loginResult);
                        }
                    });
                }
                SPUtil.save(_mActivity, "IS_AUTO_LOGIN", true);
                //防沉迷
                if (!result.isAdult()) {
                    FcmHelper.getHelper().setDelayTime(result.getRemain_time() > 0 ? result.getRemain_time() * 1000 : 0L);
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
                    FcmHelper.getHelper().startTimeFcm();
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                LogUtils.d("获取用户信息失败-->" + errorMsg);
                showToast(errorMsg);
            }
        });
    }
}
