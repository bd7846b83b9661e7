/*
 * Read-only screen that shows the cached username and bound phone, with one button that goes back.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.RegexUtil;

public class BindingPhoneFragment extends BaseBackFragment {
    public static BindingPhoneFragment newInstance() {
        Bundle args = new Bundle();
        BindingPhoneFragment fragment = new BindingPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView mAccount, mPhone;

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_binding_phone");
    }

    /**
     * The lint warning is suppressed because the labels join literal prefixes with cached values
     * instead of using string resources.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_binding_phone"));

        mAccount = (TextView) findViewById(RUtil.id("sdk7477_binding_account"));
        mPhone = (TextView) findViewById(RUtil.id("sdk7477_binding_phone"));

        mAccount.setText("账号：" + CacheHelper.getHelper().getmUserInfo().getUsername());
        // The phone is passed through RegexUtil.mobile before it is shown; that method decides the
        // displayed form.
        mPhone.setText("绑定手机：" + RegexUtil.mobile(CacheHelper.getHelper().getmUserInfo().getPhone()));

        findViewById(RUtil.id("sdk7477_binding_phone_ok")).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The OK button only pops this screen; nothing is saved.
                    _mActivity.onBackPressed();
                }
            }
        );
    }
}
