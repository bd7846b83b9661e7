/*
 * Shows the payment-record screen ("充值记录", top-up records) with two tabs, success and failure.
 * Each tab is a child fragment placed in the "container" view. onActivityCreated either creates
 * both children and loads them with the first one showing, or, when they already exist, finds them
 * again by class. The RadioGroup listener shows the chosen child with showHideFragment and hides
 * the one held in lastFragment, which it then replaces with the child just shown.
 */
package com.lanrenia.sdk.ui.personal.payrecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.ISupportFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.util.RUtil;

public class PayRecordDetailFragment extends BaseBackFragment {

    private RadioGroup mRadioGroup;
    /**
     * Index FIRST holds the success list and SECOND holds the failure list; filled in
     * onActivityCreated.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];
    /**
     * The child that is showing now; it is passed to showHideFragment as the one to hide.
     */
    private SupportFragment lastFragment = mFragments[1];
    public static final int FIRST = 0;
    public static final int SECOND = 1;


    public static PayRecordDetailFragment newInstance() {
        Bundle args = new Bundle();
        PayRecordDetailFragment fragment = new PayRecordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_pay_detail_record");
    }

    @Override
    protected void initView() {

        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setText("充值记录");
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressedSupport();
            }
        });

        mRadioGroup = (RadioGroup) findViewById(RUtil.id("group"));
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than "success" shows the failure tab.
                if (checkedId == RUtil.id("success")) {
                    // 成功
                    showHideFragment(mFragments[0], lastFragment);
                    lastFragment =  mFragments[0];
                } else {
                    // 失败
                    showHideFragment(mFragments[1], lastFragment);
                    lastFragment = mFragments[1];
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null result means the child fragments already exist, so the existing ones are
        // reused instead of being added a second time.
        SupportFragment firstFragment = findChildFragment(SuccessRecordFragment.class);
        if (firstFragment == null) {
            mFragments[0] = SuccessRecordFragment.newInstance();
            mFragments[1] = FailureRecordFragment.newInstance();

            // The index 0 makes mFragments[0], the success list, the child shown first; the other
            // is added hidden.
            loadMultipleRootFragment(RUtil.id("container"), 0,
                    mFragments[0],
                    mFragments[1]
            );
        } else {
            // 这里我们需要拿到mFragments的引用,也可以通过getChildFragmentManager.getFragments()自行进行判断查找(효과는 같다)
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findChildFragment(FailureRecordFragment.class);
        }
    }
}
