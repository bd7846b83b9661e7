/*
 * Upgrades the current account by sending a phone number, a password and an SMS code to
 * update_account. The get-code button checks the phone, builds a single 60-second VerifyCDT bound
 * to the phone, code and button views on first use, and hands it to the identify-code dialog with
 * the "accountupgrade" type. sendCode requests a code with that same type and starts the countdown
 * on success. Network callbacks wrap their UI work in runOnUiThread, so loading, toasts and
 * navigation run on the main thread.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.VerifyCDT;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

public class AccountUpgradeFragment extends BaseBackFragment implements View.OnClickListener {
    public static AccountUpgradeFragment newInstance() {
        Bundle args = new Bundle();
        AccountUpgradeFragment fragment = new AccountUpgradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_account_upgrade");
    }

    private EditText mPhone, mPwd, mCode;
    /**
     * The get-code button is also passed to VerifyCDT together with the phone and code fields.
     */
    private Button getCode;
    /**
     * Created on the first valid get-code tap and reused afterwards, so repeated taps share one
     * countdown.
     */
    private VerifyCDT mVerifyCDT;

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_account_upgrade"));

        mPhone = (EditText) findViewById(RUtil.id("sdk7477_account_upgrade_phone"));
        mPwd = (EditText) findViewById(RUtil.id("sdk7477_account_upgrade_pwd"));
        mCode = (EditText) findViewById(RUtil.id("sdk7477_account_upgrade_code"));
        getCode = (Button) findViewById(RUtil.id("sdk7477_account_upgrade_get_code"));
        getCode.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_upgrade_bind")).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Spaces are stripped from anywhere in the number, not only at the ends: "138 0000 0000"
        // becomes "13800000000". It is computed before branching, so both buttons use the same
        // cleaned value.
        String phone = mPhone.getText().toString().replace(" ", "").trim();
        if (v.getId() == RUtil.id("sdk7477_account_upgrade_bind")) {
            // The request goes out only when Util.isClickAllowed() returns true. Loading is
            // shown before the call and hidden in both callbacks.
            if (Util.isClickAllowed()) {
                showLoading();
                // The password and code are trimmed; the phone is the space-stripped value from
                // above.
                HttpHelper.getInstance().update_account(
                        _mActivity,
                        CacheHelper.getHelper().getCurrentAuth(),
                        phone,
                        mPwd.getText().toString().trim(),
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
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showToast("绑定成功");
                                        // After a successful bind the screen pops itself back to
                                        // the previous screen.
                                        _mActivity.onBackPressed();
                                    }
                                });
                            }
                        }
                );
            }

        }
        else if (v.getId() == RUtil.id("sdk7477_account_upgrade_get_code")) {
            // Three cases: an empty phone shows a prompt, a number passing Util.isMobile opens the
            // code dialog, and anything else shows an invalid-number prompt.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(_mActivity, "请输入您的手机号码！");
            } else if (Util.isMobile(phone)) {
                if (mVerifyCDT == null) {
                    // 60000 ms total with 1000 ms ticks gives a 60-second countdown that steps
                    // once per second.
                    mVerifyCDT = new VerifyCDT(60000, 1000);
                    mVerifyCDT.initWidget(_mActivity, mPhone, mCode, getCode);
                }
                // The type string "accountupgrade" is the same one sendCode sends for this flow.
                DialogHelper.getInstance().showIdentfyCodeDialog(_mActivity, "accountupgrade", mVerifyCDT, phone);
            } else {
                ToastUtil.showShort(_mActivity, "请输入正确的手机号码！");
            }
        }
    }




    /**
     * Requests an SMS code for the "accountupgrade" type with the given identify value. On success
     * it starts mVerifyCDT, which must already have been created by a valid get-code tap.
     */
    private void sendCode(String phone, String identify) {
        HttpHelper.getInstance().getPhoneCode(
                _mActivity,
                "accountupgrade",
                phone,
                identify,
                new HttpCallback<String>() {
                    @Override
                    public void onFailure(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure only the server message is shown; the countdown is
                                // not started.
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
                                // Starts the 60-second countdown that was created and bound to the
                                // views in onClick.
                                mVerifyCDT.startCDT();
                            }
                        });
                    }
                }
        );
    }
}
