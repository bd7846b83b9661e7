/*
 * Lets a user with a phone number on file set a new password using an SMS verification code. The
 * phone field is filled from cached user info and locked. The get-code button checks that number
 * and opens a code dialog that shares one countdown object with the form widgets. Submit checks
 * the new password's format locally, then sends phone, new password and code to the server, which
 * closes the screen on success. A tap on the eye icon switches the password field's input type,
 * and another link opens the old-password flow.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.VerifyCDT;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

import java.util.regex.Pattern;

public class ChangePwdByPhoneFragment extends BaseBackFragment implements View.OnClickListener {

    /**
     * Form widgets; these are assigned in initView and read by onClick.
     */
    private EditText mPhone;
    private EditText mCode;
    private EditText mNewPwd;
    private Button getcode;
    /**
     * Created lazily on the first get-code tap and reused afterwards, so later taps share the same
     * countdown and widgets.
     */
    private VerifyCDT mVerifyCDT;
    private ImageView mNewPwdEye;

    public static ChangePwdByPhoneFragment newInstance() {
        Bundle bundle = new Bundle();
        ChangePwdByPhoneFragment fragment = new ChangePwdByPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_change_pwd_2");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_find_pwd"));
        findViewById(RUtil.id("sdk7477_change_pwd_to_old_pwd")).setOnClickListener(this);
        mPhone = (EditText) findViewById(RUtil.id("sdk7477_change_pwd_2_phone"));
        mCode = (EditText) findViewById(RUtil.id("sdk7477_change_pwd_2_code"));
        mNewPwd = (EditText) findViewById(RUtil.id("sdk7477_change_pwd_2_new_pwd"));
        getcode = (Button) findViewById(RUtil.id("sdk7477_change_pwd_2_get_code"));
        mNewPwdEye = (ImageView) findViewById(RUtil.id("sdk7477_change_pwd_2_new_pwd_eye"));

        getcode.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_change_pwd_2_commit")).setOnClickListener(this);
        mNewPwdEye.setOnClickListener(this);

        // The number cannot be edited; it always comes from the cached account, so codes go only
        // to the bound phone.
        mPhone.setEnabled(false);

        mPhone.setText(CacheHelper.getHelper().getmUserInfo().getPhone());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("sdk7477_change_pwd_to_old_pwd")) {
            start(ChangePByPFragment.newInstance());
        } else if (v.getId() == RUtil.id("sdk7477_change_pwd_2_commit")) {
            // The submit branch runs only when Util.isClickAllowed() returns true.
            if (Util.isClickAllowed()) {
                String pwd= mNewPwd.getText().toString().trim();
                showLoading();
                // Allows 6 to 32 ASCII letters or digits only: "abc12" (5 chars) is rejected and
                // "abc123" passes. Loading is shown before this check, so the reject path must
                // hide it again.
                if (!Pattern.matches("^[0-9a-zA-Z]{6,32}$", pwd)) {
                    ToastUtil.showLong(getActivity(),
                            "请输入6-32位数字和密码的组合");
                    hideLoading();
                    return;
                }
                // Phone, new password and code are sent trimmed; the callback may arrive off the
                // main thread, so both branches post their UI work with runOnUiThread.
                HttpHelper.getInstance().find_pwd(_mActivity, mPhone.getText().toString().trim(),
                        mNewPwd.getText().toString().trim(), mCode.getText().toString().trim(), new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();

                                        showToast("修改成功");

                                        // On success the screen pops itself through the activity's
                                        // back handling.
                                        _mActivity.onBackPressed();
                                    }
                                });
                            }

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
                        });
            }
        }else if(v.getId() == RUtil.id("sdk7477_change_pwd_2_get_code")){
            // Spaces are removed before validation, so "138 0000 0000" is checked as
            // "13800000000".
            final String phone= mPhone.getText().toString().replace(" ", "").trim();
            // 判断手机号
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(_mActivity,"请输入您的手机号码！");
                return;
            }else if(!Util.isMobile(phone)){
                ToastUtil.showShort(_mActivity,"请输入正确的手机号码！");
                return;
            }
            // The timer gets the phone, code and button widgets once; building it again would
            // leave a second timer driving the same button.
            if(mVerifyCDT==null) {
                mVerifyCDT = new VerifyCDT(60000L, 1000L);
                mVerifyCDT.initWidget(_mActivity, mPhone, mCode, getcode);
            }
            // The dialog gets the "modifypwd" scene, the shared timer and the validated number.
            DialogHelper.getInstance().showIdentfyCodeDialog(_mActivity,"modifypwd",mVerifyCDT,phone);

        }else if (v.getId()==RUtil.id("sdk7477_change_pwd_2_new_pwd_eye")){
            // Each tap swaps between the two raw input-type values 0x0080 and 0x0081 and changes
            // the icon to match. Any current value other than 0x0080 leads to 0x0080.
            if(mNewPwd.getInputType()==0x0080){
                mNewPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                mNewPwd.setInputType(0x0081);
            }else{
                mNewPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                mNewPwd.setInputType(0x0080);
            }
        }
    }

    /**
     * Asks the server for a "modifypwd" code for the given phone and extra code value. Only on
     * success does it start the shared countdown, so mVerifyCDT must already exist when this is
     * called.
     */
    private void sendCode(String phone, String code){
        HttpHelper.getInstance().getPhoneCode(_mActivity, "modifypwd", phone, code, new HttpCallback<String>() {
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

            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        });
    }
}
