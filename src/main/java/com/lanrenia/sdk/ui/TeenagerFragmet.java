package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * 防沉迷提示: 未实名的用户须先实名才能进入游戏 (AccountHelper.active 打开, 登录由实名页完成)
 */
public class TeenagerFragmet extends BaseMainFragment {
    public static final String TAG = TeenagerFragmet.class.getSimpleName();
    private String mType;
    private LoginResult mLoginResult;
    private String mAccount;
    private String mPassword;

    /**
     * @param type "login" 或 "register", 原样交给实名页
     */
    public static TeenagerFragmet newInstance(String type, LoginResult result, String account, String password) {
        Bundle args = new Bundle();
        args.putString(RealNameFragment.TYPE, type);
        args.putSerializable(RealNameFragment.LOGIN_RESULT, result);
        args.putString(RealNameFragment.ACCOUNT, account);
        args.putString(RealNameFragment.PASSWORD, password);
        TeenagerFragmet fragment = new TeenagerFragmet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getString(RealNameFragment.TYPE);
        mLoginResult = (LoginResult) getArguments().getSerializable(RealNameFragment.LOGIN_RESULT);
        mAccount = getArguments().getString(RealNameFragment.ACCOUNT);
        mPassword = getArguments().getString(RealNameFragment.PASSWORD);
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_teenager");
    }

    @Override
    protected void initView() {
        findViewById(RUtil.id("sdk7477_teenager_real_name")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(RealNameFragment.newInstance(mType, true, mLoginResult, null, null, mAccount, mPassword));
            }
        });
        findViewById(RUtil.id("sdk7477_teenager_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
    }

    /**
     * 不实名就退出: 登录取消
     */
    @Override
    public boolean onBackPressedSupport() {
        SDKYXNotifier.getInstance().getLoginNotifier().onCancel();
        _mActivity.finish();
        return true;
    }
}
