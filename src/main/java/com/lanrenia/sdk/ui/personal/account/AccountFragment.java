/*
 * Shows the account settings screen and sends each row tap to the next screen, choosing between
 * two screens by the cached user's state. initView reads the cached user info once to set which
 * password row is visible and the pay-code label. onClick reads the same cache again at tap time,
 * so its choice follows any cache update made while this screen was open. Every branch except
 * logout ends in start(fragment); logout finishes the host activity instead.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.pay.PayCodeForgetFragment;
import com.lanrenia.sdk.ui.pay.SetPayCodeFragment;
import com.lanrenia.sdk.util.RUtil;

public class AccountFragment extends BaseBackFragment implements View.OnClickListener {
    public static final String TAG = "AccountFragment";

    /**
     * The arguments bundle stays empty; the screen takes all its data from CacheHelper.
     */
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Layout, ids and strings are looked up by name through RUtil, so each name must exist in
        // the resources at runtime.
        return RUtil.layout("sdk7477_frag_account");
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_account"));

        findViewById(RUtil.id("sdk7477_account_upgrade")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_change_pwd")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_bind_phone")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_real_name")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_logout")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_set_pwd")).setOnClickListener(this);
        findViewById(RUtil.id("sdk7477_account_set_pay_code")).setOnClickListener(this);

        // Exactly one of the two password rows is visible: change-password when ifSetPwd() is
        // true, set-password otherwise.
        if (CacheHelper.getHelper().getmUserInfo().ifSetPwd()) {
            findViewById(RUtil.id("sdk7477_account_change_pwd")).setVisibility(View.VISIBLE);
            findViewById(RUtil.id("sdk7477_account_set_pwd")).setVisibility(View.GONE);
        } else {
            findViewById(RUtil.id("sdk7477_account_change_pwd")).setVisibility(View.GONE);
            findViewById(RUtil.id("sdk7477_account_set_pwd")).setVisibility(View.VISIBLE);
        }
        // The label reads "Change payment password" when getCoin_sec_pwd() is true and "Set
        // payment password" otherwise; onClick checks the same flag to pick the target screen.
        if (CacheHelper.getHelper().getmUserInfo().getCoin_sec_pwd()){
            ((TextView)findViewById(RUtil.id("sdk7477_account_set_pay_code"))).setText("修改支付密码");
        }else {
            ((TextView)findViewById(RUtil.id("sdk7477_account_set_pay_code"))).setText("设置支付密码");
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch that doesn't return assigns this, so start(fragment) below always gets a
        // value.
        BaseBackFragment fragment;
        if (v.getId() == RUtil.id("sdk7477_account_upgrade")) {
            fragment = AccountUpgradeFragment.newInstance();
        } else if (v.getId() == RUtil.id("sdk7477_account_change_pwd")) {
            // With a non-empty phone on record the change goes through ChangePwdByPhoneFragment; a
            // null or empty phone falls back to ChangePByPFragment.
            fragment = !TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getPhone()) ?
                    ChangePwdByPhoneFragment.newInstance() : ChangePByPFragment.newInstance();
        } else if (v.getId() == RUtil.id("sdk7477_account_bind_phone")) {
            // The test is the reverse of the password case: no phone opens the bind form, and a
            // phone already set opens the read-only BindingPhoneFragment.
            fragment = TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getPhone()) ?
                    BindPhoneFragment.newInstance() : BindingPhoneFragment.newInstance();
        } else if (v.getId() == RUtil.id("sdk7477_account_real_name")) {
            // An empty id card opens RealNameFragment with the status bean's default value and
            // empty or null for the other arguments; otherwise RealedNameFragment opens.
            fragment = TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getId_card()) ?
                    RealNameFragment.newInstance("", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm(),
                            null, null, null, "", "") : RealedNameFragment.newInstance();
        } else if (v.getId() == RUtil.id("sdk7477_account_logout")) {
            // Logout returns before start(), because the activity hosting this fragment is
            // finished right after.
            SDKYX.getInstance().logout(_mActivity);
            _mActivity.finish();
            return;
        } else if (v.getId() == RUtil.id("sdk7477_account_set_pwd")) {
            fragment = SetPwdFragment.newInstance();
        } else if (v.getId() == RUtil.id("sdk7477_account_set_pay_code")) {
            fragment = CacheHelper.getHelper().getmUserInfo().getCoin_sec_pwd() ?
                    PayCodeForgetFragment.newInstance() : SetPayCodeFragment.newInstance();
        } else {
            // Taps on any other view id do nothing.
            return;
        }
        start(fragment);
    }
}
