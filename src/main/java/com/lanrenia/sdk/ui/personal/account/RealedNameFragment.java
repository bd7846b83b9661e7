package com.lanrenia.sdk.ui.personal.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * 已实名: 只读显示实名信息 (姓名和身份证号部分打码), 确定返回
 */
public class RealedNameFragment extends BaseBackFragment {
    public static RealedNameFragment newInstance() {
        Bundle args = new Bundle();
        RealedNameFragment fragment = new RealedNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_realed_name");
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        initTitleBar();
        setTitle(RUtil.string("sdk7477_realed_name_title"));
        UserInfo userInfo = CacheHelper.getHelper().getmUserInfo();
        String name = userInfo.getRealname() == null ? "" : userInfo.getRealname();
        ((TextView) findViewById(RUtil.id("sdk7477_realed_name_name"))).setText("姓名：" + name.replaceAll("^.", "*"));
        ((TextView) findViewById(RUtil.id("sdk7477_realed_name_id_card"))).setText("身份证号：" + userInfo.getId_card().replaceAll("(?<=.{3}).(?=.{4})", "*"));
        findViewById(RUtil.id("sdk7477_realed_name_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });
    }
}
