/*
 * Hosts three login children (phone, account and register) switched by a radio group. The cached
 * StatusBean flags decide which tabs appear and which one starts selected. On first creation all
 * three children are built and loaded into one container with one visible; after restoration they
 * are looked up again. Each radio change shows the chosen child and hides the previous one.
 */
package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.ui.login_child.AccountLoginFragment;
import com.lanrenia.sdk.ui.login_child.PhoneLoginFragment;
import com.lanrenia.sdk.ui.login_child.RegisterLoginFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.SPUtil;

public class LoginFragment extends BaseMainFragment implements RadioGroup.OnCheckedChangeListener {

    public static final String TAG = "LoginFragment";

    /**
     * Indices into mFragments, in the same order the children are passed to
     * loadMultipleRootFragment.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    private RadioGroup mRadioGroup;
    private RadioButton mPhoneLogin;
    private RadioButton mAccountLogin;
    private RadioButton mRegister;

    private SupportFragment[] mFragments = new SupportFragment[3];

    /**
     * Starts null, because the array is still empty when this field is set; onCheckedChanged
     * updates it.
     */
    private SupportFragment lastFragment = mFragments[FIRST];

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_login");
    }

    @Override
    protected void initView() {
        mRadioGroup = (RadioGroup) findViewById(RUtil.id("sdk7477_login_radio_group"));
        mRegister = (RadioButton) findViewById(RUtil.id("sdk7477_login_bt_register"));
        mPhoneLogin = (RadioButton) findViewById(RUtil.id("sdk7477_login_bt_phone"));
        mAccountLogin = (RadioButton) findViewById(RUtil.id("sdk7477_login_bt_account"));

        // The phone tab appears only when login_phone is on, and is then pre-checked. This happens
        // before the listener is attached, so no show/hide runs yet.
        if (!CacheHelper.getHelper().getmStatusBean().getLogin_phone()){
            mPhoneLogin.setVisibility(View.GONE);
        }else {
            mPhoneLogin.setVisibility(View.VISIBLE);
            mRadioGroup.check(RUtil.id("sdk7477_login_bt_phone"));
        }

        if (!CacheHelper.getHelper().getmStatusBean().getReg_auto()){
            mRegister.setVisibility(View.GONE);
        }else {
            mRegister.setVisibility(View.VISIBLE);
        }

        mRadioGroup.setOnCheckedChangeListener(this);

        // Every tap on the register tab calls getAccountAndPassword on the register child, besides
        // the check-change handling.
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findChildFragment(RegisterLoginFragment.class).getAccountAndPassword();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The phone child's presence tells a restored state apart from a first creation.
        SupportFragment firstFragment = findChildFragment(PhoneLoginFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = PhoneLoginFragment.newInstance();
            mFragments[SECOND] = AccountLoginFragment.newInstance();
            mFragments[THIRD] = RegisterLoginFragment.newInstance();
            // Start tab table: phone and auto-register both on means "1" gives phone, "3" gives
            // register, otherwise account. Phone on, auto-register off means "2" gives account,
            // otherwise phone. Phone off means register only when auto-register is on and the
            // switch is "3", otherwise account. Example: phone off, auto-register on, switch "3"
            // gives THIRD.
            if (CacheHelper.getHelper().getmStatusBean().getLogin_phone()){
                if (CacheHelper.getHelper().getmStatusBean().getReg_auto()){
                    if (CacheHelper.getHelper().getmStatusBean().getLogin_switch().equals("1")){
                        setChecked(FIRST);
                    }else if (CacheHelper.getHelper().getmStatusBean().getLogin_switch().equals("3")){
                        setChecked(THIRD);
                    }else {
                        setChecked(SECOND);
                    }
                }else {
                    if (CacheHelper.getHelper().getmStatusBean().getLogin_switch().equals("2")){
                        setChecked(SECOND);
                    }else {
                        setChecked(FIRST);
                    }
                }
            }else {
                if (CacheHelper.getHelper().getmStatusBean().getReg_auto()){
                    if (CacheHelper.getHelper().getmStatusBean().getLogin_switch().equals("3")) {
                        setChecked(THIRD);
                    }else {
                        setChecked(SECOND);
                    }
                }else {
                    setChecked(SECOND);
                }
            }
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findChildFragment(AccountLoginFragment.class);
            mFragments[THIRD] = findChildFragment(RegisterLoginFragment.class);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Ids are resolved by name at runtime, so they are compared with if/else instead of switch
        // cases.
        if (i == RUtil.id("sdk7477_login_bt_phone")) {
            showHideFragment(mFragments[FIRST], lastFragment);
            lastFragment = mFragments[FIRST];
        } else if (i == RUtil.id("sdk7477_login_bt_account")) {
            showHideFragment(mFragments[SECOND], lastFragment);
            lastFragment = mFragments[SECOND];
        } else if (i == RUtil.id("sdk7477_login_bt_register")) {
            showHideFragment(mFragments[THIRD], lastFragment);
            lastFragment = mFragments[THIRD];
        }
    }

    private void setChecked(int index) {
        // Once IS_REGISTER_SUCCESS is stored as true, a register start falls back to the account
        // tab. Example: THIRD becomes SECOND.
        if (THIRD == index) {
            boolean isRegSuccess = SPUtil.get(_mActivity, "IS_REGISTER_SUCCESS", false);
            index = isRegSuccess ? SECOND : index;
        }
        // All three children are added, and index selects the one left visible.
        loadMultipleRootFragment(RUtil.id("sdk7477_login_container"), index, mFragments[FIRST], mFragments[SECOND], mFragments[THIRD]);

        // Checks the radio button matching the visible child, so the tab bar agrees with the
        // container.
        if (index == FIRST) {
            mPhoneLogin.setChecked(true);
        } else if (SECOND == index) {
            mAccountLogin.setChecked(true);
        } else {
            mRegister.setChecked(true);
        }
    }

}
