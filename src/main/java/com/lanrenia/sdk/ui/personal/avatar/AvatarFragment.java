/*
 * Shows the avatar choices in a grid under a "设置头像" title, with the close icon acting as back. The
 * adapter is given this fragment, and updateView() passes a refresh on to the
 * PersonalCenterFragment supplied to newInstance.
 */
package com.lanrenia.sdk.ui.personal.avatar;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.adapter.AvatarAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * describe:头像列表页面
 */

public class AvatarFragment extends BaseBackFragment {
    private ImageView close_btn;
    private TextView titleTv;

    private GridView mAvatarGv;
    /**
     * Kept as a plain field instead of in the arguments bundle, so it is null after the system
     * recreates the fragment, and updateView() then does nothing.
     */
    private PersonalCenterFragment personalCenterFragment;

    /**
     * Needs mAvatarGv, so it runs at the end of initView.
     */
    private void loadData() {
        AvatarAdapter adapter = new AvatarAdapter(_mActivity, this);
        mAvatarGv.setAdapter(adapter);
    }

    public static AvatarFragment newInstance(PersonalCenterFragment personalCenterFragment) {

        Bundle args = new Bundle();
        AvatarFragment fragment = new AvatarFragment();
        fragment.personalCenterFragment = personalCenterFragment;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_avatar_list");
    }

    @Override
    protected void initView() {
        close_btn = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        titleTv = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText("设置头像");
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        mAvatarGv = (GridView) findViewById(RUtil.id("sdk7477_frag_avatar_gv"));
        loadData();
    }

    /**
     * A null-safe forward to the personal center screen's own refresh.
     */
    public void updateView() {
        if (personalCenterFragment != null) {
            personalCenterFragment.updateView();
        }
    }
}
