/*
 * Binds a phone number to the current account with an SMS code, then reloads the user info so the
 * cache holds the new binding. The get-code path checks the number and hands a shared 60-second
 * VerifyCDT to the identify-code dialog with the "phonebind" type. The bind path calls bind_phone
 * and, on success, chains into getUserInfo, which keeps the loading indicator up until the second
 * request ends. When the refreshed user is not an adult, getUserInfo also registers a time-limit
 * rule with FcmHelper and starts its timer before leaving the screen.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.DialogHelper;
import com.lanrenia.sdk.helper.FcmHelper;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.VerifyCDT;

public class BindPhoneFragment extends BaseBackFragment implements View.OnClickListener {
    public static BindPhoneFragment newInstance() {
        Bundle args = new Bundle();
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private EditText mPhone, mCode;
    private Button getCode;
    /**
     * Created on the first valid get-code tap and reused afterwards, so repeated taps drive one
     * countdown.
     */
    private VerifyCDT mVerifyCDT;

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_bind_phone");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_bind_phone"));

        mPhone = (EditText) findViewById(RUtil.id("sdk7477_bind_phone_phone"));
        mCode = (EditText) findViewById(RUtil.id("sdk7477_bind_phone_code"));
        getCode = (Button) findViewById(RUtil.id("sdk7477_bind_phone_get_code"));
        getCode.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_bind_phone_bind")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Spaces are removed everywhere in the number, so "138 0000 0000" becomes "13800000000"
        // for both the code request and the bind.
        String phone = mPhone.getText().toString().replace(" ", "").trim();
        if (v.getId() == RUtil.id("sdk7477_bind_phone_get_code")) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(_mActivity, "请输入您的手机号码！");
            } else if (Util.isMobile(phone)) {
                if (mVerifyCDT == null) {
                    // 60000 ms total with 1000 ms ticks gives a 60-second countdown.
                    mVerifyCDT = new VerifyCDT(60000, 1000);
                    mVerifyCDT.initWidget(_mActivity, mPhone, mCode, getCode);
                }
                // Written fully qualified because the imported DialogHelper is a different class
                // from the helper package, used later for the confirm dialog.
                com.lanrenia.sdk.widget.dialog.DialogHelper.getInstance()
                        .showIdentfyCodeDialog(_mActivity, "phonebind", mVerifyCDT, phone);
            } else {
                // Non-empty input that fails Util.isMobile gets an invalid-number prompt and no
                // dialog.
                ToastUtil.showShort(_mActivity, "请输入正确的手机号码！");
            }
        }
        else if (v.getId() == RUtil.id("sdk7477_bind_phone_bind")) {
            // The bind request goes out only when Util.isClickAllowed() returns true.
            if (Util.isClickAllowed()) {
                // Loading shown here is hidden by the failure callback below or by getUserInfo's
                // callbacks; the bind success path doesn't hide it itself.
                showLoading();
                HttpHelper.getInstance().bind_phone(
                        _mActivity,
                        CacheHelper.getHelper().getCurrentAuth(),
                        phone,
                        mCode.getText().toString().trim(),
                        new HttpCallback<String>() {
                            @Override
                            public void onFailure(final String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showToast(message);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String data) {
                                // No runOnUiThread is needed here, because getUserInfo starts a
                                // second request and its callbacks do the UI work.
                                getUserInfo();
                            }
                        }
                );
            }
        }
    }

    /**
     * Requests an SMS code for the "phonebind" type. On success it starts mVerifyCDT, which a
     * valid get-code tap must have created first.
     */
    private void sendCode(String phone, String identify) {
        HttpHelper.getInstance().getPhoneCode(
                _mActivity,
                "phonebind",
                phone,
                identify,
                new HttpCallback<String>() {
                    @Override
                    public void onFailure(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("验证码发送成功");
                                mVerifyCDT.startCDT();
                            }
                        });
                    }
                }
        );
    }


    /**
     * Fetches the user by the cached uid and replaces the cached UserInfo, so later reads of the
     * phone, such as AccountFragment's onClick checks, see the new binding.
     */
    private void getUserInfo() {
        HttpHelper.getInstance().user_info(
                _mActivity,
                CacheHelper.getHelper().getmUserInfo().getUid(),
                new HttpCallback<UserInfo>() {
                    @Override
                    public void onFailure(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // A failed reload still hides the loading set by the bind click,
                                // but leaves the screen open.
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final UserInfo data) {
                        // The cache is written on the callback's own thread, before the UI
                        // runnable is posted.
                        CacheHelper.getHelper().setmUserInfo(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast("绑定成功");
                                if (!data.isAdult()) {
                                    FcmHelper.getHelper()
                                            .setDelayTime(data.getRemain_time() > 0 ? data.getRemain_time() * 1000 : 0L);
                                    FcmHelper.getHelper().registerRule(new FcmHelper.TimeLimitRule() {

                                                // Each rule instance has its own flag, so timeOver()
                                                // returns false on its first call and true on every
                                                // later call.
                                                private boolean is_first = true;

                                                @Override
                                                public boolean isOpen() {
                                                    // This rule always reports itself as open.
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
                                                    // The confirm dialog is built on the activity stored
                                                    // in SDKConfig's internal config, not on this
                                                    // fragment's activity.
                                                    DialogHelper.getHelper().showConfirmDialog(new DialogHelper.ConfirmDialog(SDKConfig.getInternal().mActivity) {
                                                        @Override
                                                        protected String getText() {
                                                            return "不在未成年可登录时间范围内，请下线休息。";
                                                        }

                                                        @Override
                                                        public void onConfirm() {
                                                            // Confirming ends the whole process with status 0,
                                                            // not just this screen.
                                                            Runtime.getRuntime().exit(0);
                                                        }
                                                    });
                                                }
                                            });
                                    // The timer is started only for users who are not adults;
                                    // adults go straight to leaving the screen.
                                    FcmHelper.getHelper().startTimeFcm();
                                }
                                // Runs for adults and minors alike, after the cache has been
                                // updated.
                                _mActivity.onBackPressed();
                            }
                        });
                    }
                }
        );
    }
}
