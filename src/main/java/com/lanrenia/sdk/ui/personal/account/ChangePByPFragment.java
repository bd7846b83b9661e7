/*
 * Changes the password using the old and new password for the account shown from the cache, and
 * links to the phone-based flow. onClick routes taps by view id: clear empties all three fields,
 * each eye icon toggles its field's input type and icon, and commit checks the new password's
 * format before calling change_pwd. On success it pops back and removes the disk-cached
 * "AUTO_LOGIN_INFO" entry.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;

import java.util.regex.Pattern;

public class ChangePByPFragment extends BaseBackFragment implements View.OnClickListener {
    public static ChangePByPFragment newInstance() {
        Bundle args = new Bundle();
        ChangePByPFragment fragment = new ChangePByPFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_change_pwd_1");
    }

    private TextView mAccount;
    private EditText mOldPwd, mNewPwd;
    private ImageView mAccountClear, mOldPwdEye, mNewPwdEye;

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_change_pwd"));

        // The switch link starts ChangePwdByPhoneFragment on top of this screen.
        findViewById(RUtil.id("sdk7477_change_pwd_to_phone")).setOnClickListener(this);

        mAccount = (TextView) findViewById(RUtil.id("sdk7477_change_pwd_1_account"));
        mOldPwd = (EditText) findViewById(RUtil.id("sdk7477_change_pwd_1_old_pwd"));
        mNewPwd = (EditText) findViewById(RUtil.id("sdk7477_change_pwd_1_new_pwd"));

        mAccountClear = (ImageView) findViewById(RUtil.id("sdk7477_change_pwd_1_account_clear"));
        mOldPwdEye = (ImageView) findViewById(RUtil.id("sdk7477_change_pwd_1_old_pwd_eye"));
        mNewPwdEye = (ImageView) findViewById(RUtil.id("sdk7477_change_pwd_1_new_pwd_eye"));

        // The account label is for display only; the request identifies the user through
        // getCurrentAuth, not this text.
        mAccount.setText(CacheHelper.getHelper().getCurrentLoginAccount());

        mAccountClear.setOnClickListener(this);
        mOldPwdEye.setOnClickListener(this);
        mNewPwdEye.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_change_pwd_1_commit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("sdk7477_change_pwd_to_phone")) {
            start(ChangePwdByPhoneFragment.newInstance());
        }
        else if (v.getId() == RUtil.id("sdk7477_change_pwd_1_account_clear")) {
            // Clears the account label and both password fields.
            mAccount.setText("");
            mOldPwd.setText("");
            mNewPwd.setText("");
        }
        else if (v.getId() == RUtil.id("sdk7477_change_pwd_1_old_pwd_eye")) {
            // Toggle between the two input types and swap the eye icon
            if (mOldPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                // The test compares the whole input type with TYPE_TEXT_VARIATION_PASSWORD alone,
                // so the toggle moves between that bare value and TYPE_CLASS_TEXT combined with
                // it; any other starting type takes the else branch.
                mOldPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                mOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mOldPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                mOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        else if (v.getId() == RUtil.id("sdk7477_change_pwd_1_new_pwd_eye")) {
            // The same two-state toggle as the old-password field, applied to the new-password
            // field and its icon.
            if (mNewPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                mNewPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                mNewPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                mNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        else if (v.getId() == RUtil.id("sdk7477_change_pwd_1_commit")) {
            // The request goes out only when Util.isClickAllowed() returns true.
            if (Util.isClickAllowed()){
                // Loading is shown before the format check, so the failing path below has to hide
                // it again before returning.
                showLoading();
                // Allows only 6 to 32 ASCII letters or digits: "abc123" passes, while "abc12"
                // (five characters) and "abc_123" fail. Only the trimmed new password is checked.
                String regOfPsw = "^[0-9a-zA-Z]{6,32}$";
                if(! Pattern.matches(regOfPsw, mNewPwd.getText().toString().trim())){
                    ToastUtil.showLong(getActivity(),"请输入6-32位数字和密码的组合");
                    hideLoading();
                    return;
                }

                // Both passwords are trimmed before sending, so spaces at their ends are dropped.
                HttpHelper.getInstance().change_pwd(
                        _mActivity,
                        CacheHelper.getHelper().getCurrentAuth(),
                        mOldPwd.getText().toString().trim(),
                        mNewPwd.getText().toString().trim(),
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
                                        showToast("修改成功");
                                        _mActivity.onBackPressed();
                                        // Runs after onBackPressed in the same runnable and
                                        // removes the saved auto-login entry from the disk cache.
                                        CacheDiskStaticUtils.remove("AUTO_LOGIN_INFO");
                                    }
                                });
                            }
                        }
                );
            }
        }
    }
}
