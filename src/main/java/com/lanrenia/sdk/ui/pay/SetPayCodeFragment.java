/*
 * Lets the logged-in user set a numeric payment password: the screen shows the current login
 * account, takes the new code twice and sends it with set_sec_pwd. The request goes out only once
 * the first entry is non-empty and both trimmed entries are equal. Three eye buttons each switch
 * their own field between plain number input and masked number input. On success the cached user
 * info gets coin_sec_pwd set to 1 and the screen goes back; on failure the server message is shown
 * and the form stays open.
 */
package com.lanrenia.sdk.ui.pay;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

public class SetPayCodeFragment extends BaseBackFragment{
    /**
     * Shows the login account, not an editable password. Its eye button switches the input type
     * the same way as on the two code fields.
     */
    private TextView mAccountPwd;
    private EditText mPayCode1;
    private EditText mPayCode2;
    private ImageView mAccountPwdEye;
    private ImageView mPayCode1Eye;
    private ImageView mPayCode2Eye;
    private String mPwd;
    private String mPayCode;

    /**
     * Attaches an empty Bundle; this screen reads nothing from its arguments.
     */
    public static SetPayCodeFragment newInstance() {
        Bundle args = new Bundle();
        SetPayCodeFragment fragment = new SetPayCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_set_pay_code");
    }

    @Override
    protected void initView() {
        findViewById(RUtil.id("sdk_7477_head_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        ((TextView) findViewById(RUtil.id("sdk_7477_head_title"))).setText("设置支付密码");
        mAccountPwd = findViewById(RUtil.id("sdk7477_frag_set_pay_code_psd"));
        mPayCode1 = findViewById(RUtil.id("sdk7477_frag_set_pay_code_1"));
        mPayCode2 = findViewById(RUtil.id("sdk7477_frag_set_pay_code_2"));
        mAccountPwdEye = findViewById(RUtil.id("sdk7477_frag_set_pay_code_psd_eye"));
        mPayCode1Eye = findViewById(RUtil.id("sdk7477_frag_set_pay_code_1_eye"));
        mPayCode2Eye = findViewById(RUtil.id("sdk7477_frag_set_pay_code_2_eye"));
        mAccountPwd.setText(CacheHelper.getHelper().getCurrentLoginAccount());
        mAccountPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is for exactly TYPE_CLASS_NUMBER: that plain state becomes masked and
                // shows the closed-eye icon. Any other input type, including whatever the layout
                // set at the start, becomes plain with the open eye. So the first tap on a field
                // that starts masked reveals it.
                if (mAccountPwd.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    mAccountPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mAccountPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    mAccountPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mAccountPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });
        mPayCode1Eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as for the account view, applied to the first code field and its own
                // eye icon.
                if (mPayCode1.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    mPayCode1Eye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mPayCode1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    mPayCode1Eye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mPayCode1.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });
        mPayCode2Eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayCode2.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    mPayCode2Eye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mPayCode2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    mPayCode2Eye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mPayCode2.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });
        findViewById(RUtil.id("sdk7477_frag_set_pay_code_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPwd = mAccountPwd.getText().toString().trim();
                // Both entries are trimmed before comparing. An empty code is refused before the
                // comparison, so it is never sent.
                if (mPayCode1.getText().toString().trim().isEmpty()) {
                    showToast("请输入支付密码");
                    return;
                }
                // Only the first entry was checked for emptiness. A blank second entry fails this
                // comparison and gets the mismatch toast instead.
                if (mPayCode1.getText().toString().trim().equals(mPayCode2.getText().toString().trim())) {
                    // The trimmed first entry is the value sent. mPayCode keeps it after the
                    // request.
                    mPayCode = mPayCode1.getText().toString().trim();
                    //设置密码
                    HttpHelper.getInstance().set_sec_pwd(_mActivity, mPayCode, new HttpCallback<String>(){

                        @Override
                        public void onFailure(final String error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the entered codes stay in their fields, so the
                                    // user can correct them and submit again.
                                    showToast(error);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("设置成功");
                                    // Setting coin_sec_pwd to 1 in the cached user info records
                                    // that a payment password now exists, without a further
                                    // request. The back press then leaves this screen.
                                    CacheHelper.getHelper().getmUserInfo().setCoin_sec_pwd(1);
                                    _mActivity.onBackPressed();
                                }
                            });
                        }
                    });
                } else {
                    showToast("两次输入支付密码不一致！");
                }
            }
        });
    }

}
