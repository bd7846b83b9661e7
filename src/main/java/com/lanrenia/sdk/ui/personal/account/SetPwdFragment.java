/*
 * Lets the logged-in user set a password for the account shown at the top of the screen. Each of
 * the two password fields has an eye icon that switches it between masked and visible text. The
 * commit button checks the format of the first field, shows a loading state, and sends both
 * trimmed values with the cached auth and uid through HttpHelper.set_pwd. A success marks the
 * cached user info as having a password and finishes the activity, and a failure shows the
 * returned message.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPwdFragment extends BaseBackFragment implements View.OnClickListener {
    public static final String TAG = SetPwdFragment.class.getSimpleName();

    private EditText mPwd;
    private EditText mPwdAgain;
    private TextView mAccount;
    private ImageView mPwdEye;
    private ImageView mPwdAgainEye;

    public static SetPwdFragment newInstance() {

        Bundle args = new Bundle();

        SetPwdFragment fragment = new SetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_set_pwd");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_set_password"));

        mAccount = (TextView) findViewById(RUtil.id("sdk7477_frag_set_pwd_account"));
        mPwd = (EditText) findViewById(RUtil.id("sdk7477_frag_set_pwd_pwd"));
        mPwdAgain = (EditText) findViewById(RUtil.id("sdk7477_frag_set_pwd_pwd_again"));
        mPwdEye = (ImageView) findViewById(RUtil.id("sdk7477_frag_set_pwd_pwd_eye"));
        mPwdAgainEye = (ImageView) findViewById(RUtil.id("sdk7477_frag_set_pwd_pwd_again_eye"));
        mAccount.setText(CacheHelper.getHelper().getCurrentLoginAccount());
        mPwdEye.setOnClickListener(this);
        mPwdAgainEye.setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_frag_set_pwd_commit")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("sdk7477_frag_set_pwd_pwd_eye")) {
            mPwd.getInputType();
            // Input type 1 is TYPE_CLASS_TEXT (visible text) and 129 is TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_PASSWORD (1 + 128, masked); any type other than 1, including the
            // layout's starting type, becomes visible on tap.
            if (mPwd.getInputType() == 1) {
                mPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                mPwd.setInputType(129);
            } else {
                mPwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                mPwd.setInputType(1);
            }
        } else if (v.getId() == RUtil.id("sdk7477_frag_set_pwd_pwd_again_eye")) {
            // The same toggle for the second field, with its state kept apart from the first
            // field's.
            if (mPwdAgain.getInputType() == 1) {
                mPwdAgainEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                mPwdAgain.setInputType(129);
            } else {
                mPwdAgainEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                mPwdAgain.setInputType(1);
            }
        } else if (v.getId() == RUtil.id("sdk7477_frag_set_pwd_commit")) {
            // The whole trimmed value must be 6 to 20 ASCII letters or digits: "abc12" (5
            // characters) and "abc 123" fail, while "abc123" passes; only the first field is
            // checked here.
            Pattern p = Pattern.compile("^[0-9A-Za-z]{6,20}$");
            Matcher m = p.matcher(mPwd.getText().toString().trim());
            if (!m.matches()) {
                Toast.makeText(getActivity(), "请输入6-20位数字和字母", Toast.LENGTH_SHORT).show();
            } else if (Util.isClickAllowed()) {
                showLoading();
                // Requires cached user info to be present, because getUid() is called on it
                // directly; both fields are sent trimmed, matching the value that was validated.
                HttpHelper.getInstance().set_pwd(_mActivity, CacheHelper.getHelper().getCurrentAuth(), CacheHelper.getHelper().getmUserInfo().getUid(),
                        mPwd.getText().toString().trim(), mPwdAgain.getText().toString().trim(), new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Both callbacks move to the UI thread before touching views, and
                                // both hide the loading state shown before the request.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showToast("设置成功");
                                        // Setting the cached pwd_status to 1 lets code that reads
                                        // the cached user info see the password as set without
                                        // another request; finish() then closes the whole host
                                        // activity, not just this fragment.
                                        CacheHelper.getHelper().getmUserInfo().setPwd_status(1);
                                        _mActivity.finish();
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

        }
    }
}
