/*
 * Lets the user set a new six-digit payment password in one of two ways, chosen in initView from
 * the cached user's phone number. If the phone is non-empty, the phone panel is shown. There the
 * user asks for an SMS code through a dialog tied to a 60-second countdown, then sends phone, code
 * and new password to modify_sec_pwd. If the phone is empty, the password panel is shown instead,
 * and the two password fields go to changePayPwdByOld. Either request's success shows a toast and
 * pops the fragment. The eye icons toggle masking, and both customer-service links open a web page
 * in SDKActivity.
 */
package com.lanrenia.sdk.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.VerifyCDT;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

import java.util.regex.Pattern;

/**
 * 找回支付密码
 */
public class PayCodeForgetFragment extends BaseBackFragment {
    /**
     * Fields of the phone panel: phone, SMS code, new password, the button that requests the code,
     * and the eye icon for the password.
     */
    private EditText mPhone;
    private EditText mCode;
    private EditText mPayCode;
    private Button getCode;
    private ImageView mPwdEye;

    /**
     * Created on the first tap of the code button and reused on later taps, so one countdown
     * drives the code button.
     */
    private VerifyCDT mVerifyCDT;
    /**
     * Fields of the password panel: account label, first and second password fields with their eye
     * icons, and the submit button.
     */
    private TextView mAccount;
    private TextView mFirstPwd;
    private TextView mSecondPwd;
    private ImageView mPwdEyeFirst;
    private ImageView mPwdEyeSecond;
    private Button mPwdUpdate;
    private LinearLayout phoneLayout;
    private LinearLayout pwdLayout;

    /**
     * The argument bundle is empty, so the fragment reads all its state from CacheHelper during
     * initView.
     */
    public static PayCodeForgetFragment newInstance() {
        Bundle args = new Bundle();
        PayCodeForgetFragment fragment = new PayCodeForgetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_pay_code_forget");
    }

    @Override
    protected void initView() {
        View head = findViewById(RUtil.id("sdk_7477_head_close"));

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        TextView title = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));

        title.setText("修改支付密码");

        phoneLayout = (LinearLayout) findViewById(RUtil.id("layout_phone"));
        pwdLayout = (LinearLayout) findViewById(RUtil.id("layout_pwd"));
        mAccount = (TextView) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_account"));
        mFirstPwd = (TextView) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_pay_code_first"));
        mSecondPwd = (TextView) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_pay_code_second"));
        mPwdEyeFirst = (ImageView) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_pay_code_first_eye"));
        mPwdEyeSecond = (ImageView) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_pay_code_second_eye"));
        mPwdUpdate = (Button) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_update_pwd"));
        mPhone = (EditText) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_phone"));
        mCode = (EditText) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_code"));

        mPayCode = (EditText) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_pay_code"));

        getCode = (Button) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_get_code"));

        mPwdEye = (ImageView) findViewById(RUtil.id("sdk7477_frag_pay_code_forget_pwd_eye"));

        // The panel choice rests only on whether the cached phone is empty. With a number, the
        // phone field is filled and the phone panel is shown. Otherwise only the password panel is
        // visible.
        if (CacheHelper.getHelper().getmUserInfo().getPhone().isEmpty()) {
            phoneLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);
        } else {
            mPhone.setText(CacheHelper.getHelper().getmUserInfo().getPhone());
            phoneLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
        }
        mAccount.setText(CacheHelper.getHelper().getCurrentLoginAccount());

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhone.getText().toString().trim();
                // A blank or whitespace-only phone stops here with a toast, before any timer or
                // dialog is created.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(_mActivity, "请输入您的手机号码！");
                    return;
                }

                // The timer is built lazily with 60 * 1000 ms in total and 1000 ms per tick, which
                // is 60 ticks. It is bound once to the phone, code and button views, so repeated
                // taps do not make a second timer.
                if (mVerifyCDT == null) {
                    mVerifyCDT = new VerifyCDT(60 * 1000, 1000);
                    mVerifyCDT.initWidget(_mActivity, mPhone, mCode, getCode);
                }
                // The dialog receives the request type string, the shared timer and the trimmed
                // phone. The code request itself is made through the dialog, not here.
                DialogHelper.getInstance().showIdentfyCodeDialog(_mActivity, "modifysecpwd", mVerifyCDT, phone);
            }
        });

        mPwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact-match toggle on the numeric input type. NORMAL (0) | PASSWORD (0x80) gives
                // 128, and a field at 128 switches to CLASS_TEXT (1) | PASSWORD, which is 129,
                // with the closed-eye icon. Any other value, including 129 or whatever the layout
                // set at start, takes the else branch: the field goes to 128 with the open-eye
                // icon.
                if (mPayCode.getInputType() == (InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mPayCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mPayCode.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        mPwdEyeSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exact-match toggle as the phone panel's eye, applied to the second password
                // field.
                if (mSecondPwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mPwdEyeSecond.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mSecondPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPwdEyeSecond.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mSecondPwd.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });


        mPwdEyeFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle, applied to the first password field.
                if (mFirstPwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mPwdEyeFirst.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    mFirstPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPwdEyeFirst.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    mFirstPwd.setInputType(InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        mPwdUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String secodNew = mSecondPwd.getText().toString().trim();
                // Only the second field is checked, and it must be exactly six ASCII digits.
                // "12345" or "12a456" shows a toast and sends nothing. The first field is sent
                // trimmed but unchecked.
                if (!Pattern.matches("^[0-9]{6}$", secodNew)) {
                    ToastUtil.showLong(getActivity(), "请输入6位数字字符的支付密码");
                    return;
                }
                // Both callbacks post their work through runOnUiThread, so the toast and back
                // navigation run on the main thread whichever thread delivers the response.
                HttpHelper.getInstance().changePayPwdByOld(_mActivity, mFirstPwd.getText().toString().trim(), mSecondPwd.getText().toString().trim(), new HttpCallback<String>() {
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
                    public void onSuccess(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("修改成功");
                                // After a successful change, the fragment is popped and the user
                                // returns to the previous screen.
                                _mActivity.onBackPressed();
                            }
                        });
                    }
                });
            }
        });
        findViewById(RUtil.id("sdk7477_frag_pay_code_forget_update")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payPwd = mPayCode.getText().toString().trim();
                // The new password must be exactly six digits, or a toast is shown and no request
                // is made. The phone and SMS code are not checked here, so an empty code still
                // reaches the server.
                if (!Pattern.matches("^[0-9]{6}$", payPwd)) {
                    String phone = mPhone.getText().toString().trim();
                    String number = mCode.getText().toString().trim();
                    String code = mPayCode.getText().toString().trim();
                    ToastUtil.showLong(getActivity(), "请输入6位数字字符的支付密码");
                    return;
                }

                // Sends the trimmed phone, SMS code and new password. A failure shows the server's
                // message, and a success toasts and pops, as in the password panel.
                HttpHelper.getInstance().modify_sec_pwd(_mActivity, mPhone.getText().toString().trim(), mCode.getText().toString().trim(), mPayCode.getText().toString().trim(), new HttpCallback<String>() {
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
                    public void onSuccess(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("修改成功");
                                _mActivity.onBackPressed();
                            }
                        });
                    }
                });
            }
        });
        // Opens SDKActivity, not cancelable, hosting WebFragment. The theme value is passed
        // through unchanged, and the page is the customer-service URL from the cached app info.
        findViewById(RUtil.id("sdk7477_frag_pay_code_forget_custom")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mActivity, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632642);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_FRAGMENT_WEB_URL", CacheHelper.getHelper().getmAppInfoBean().getKf_url());
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Builds the same intent as the other customer-service link, so both panels reach the same
        // page.
        findViewById(RUtil.id("sdk7477_frag_pay_code_forget_custom_pwd")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mActivity, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632642);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_FRAGMENT_WEB_URL", CacheHelper.getHelper().getmAppInfoBean().getKf_url());
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The phone field is locked against editing and refilled from cache after all listeners
        // are set. It therefore shows the cached number whichever panel is visible.
        mPhone.setEnabled(false);
        mPhone.setText(CacheHelper.getHelper().getmUserInfo().getPhone());
    }
}
