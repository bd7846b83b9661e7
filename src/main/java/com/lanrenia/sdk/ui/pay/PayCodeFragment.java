/*
 * Asks for the payment password on a PasswordEditText and checks it with the server as soon as the
 * widget reports the input full. A failure shows the server's message in the error tip. A success
 * returns the password to the calling fragment as result code 7477 under FLAG_BACK, then pops this
 * fragment. The forget link pushes PayCodeForgetFragment, and the other-payment link only shows a
 * toast.
 */
package com.lanrenia.sdk.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.PasswordEditText;

public class PayCodeFragment extends BaseBackFragment implements View.OnClickListener {

    /**
     * Bundle key under which the verified password is handed back to the caller.
     */
    public final static String FLAG_BACK = "FLAG_BACK";

    private PasswordEditText mPasswordEditText;

    private TextView errorTip;

    public static PayCodeFragment newInstance() {
        Bundle args = new Bundle();
        PayCodeFragment fragment = new PayCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_pay_code");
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

        title.setText("输入支付密码");
        mPasswordEditText = (PasswordEditText) findViewById(RUtil.id("sdk7477_frag_pay_code_code"));
        mPasswordEditText.setOnTextChangeListener(new PasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean isFull) {
                // Partial input sends nothing, and each time the field reports full one
                // check_sec_pwd request is made.
                if (isFull) {
                    checkSecPwd(text);
                }
            }
        });
        errorTip = (TextView) findViewById(RUtil.id("sdk7477_frag_pay_code_error_tip"));
        findViewById(RUtil.id("sdk7477_frag_pay_code_other_type")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_frag_pay_code_forget")).setOnClickListener(this);
    }

    private void checkSecPwd(final String pwd) {
        HttpHelper.getInstance().check_sec_pwd(_mActivity, pwd, new HttpCallback<String>() {
            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error tip is made visible here, and this shown code never hides it
                        // again, so it stays until the fragment is rebuilt.
                        errorTip.setVisibility(View.VISIBLE);
                        errorTip.setText(message);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                // The result is set before onBackPressed, so the caller can read the password
                // under FLAG_BACK with code 7477 once this fragment is popped.
                Bundle bundle = new Bundle();
                bundle.putString(FLAG_BACK, pwd);
                setFragmentResult(7477, bundle);
                _mActivity.onBackPressed();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each click compares the view id with ids resolved by name through RUtil at click time.
        if (v.getId() == RUtil.id("sdk7477_frag_pay_code_other_type")) {
            showToast("跳转支付页面");
        } else if (v.getId() == RUtil.id("sdk7477_frag_pay_code_forget")) {
            start(PayCodeForgetFragment.newInstance());
        }
    }


}
