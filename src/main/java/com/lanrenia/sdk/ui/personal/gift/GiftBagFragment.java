/*
 * Shows a gift-bag screen whose three tabs swap child fragments inside one container.
 * onActivityCreated either creates and loads the claimable, VIP and claimed-card children, or,
 * when a GiftListFragment child is already attached, looks up the existing three. Checking a radio
 * button calls showHideFragment with the chosen child and lastFragment, then records the chosen
 * one in lastFragment. The claimable and VIP children call updateCase after a successful claim,
 * which reloads the claimed-card tab.
 */
package com.lanrenia.sdk.ui.personal.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.base.fragment.core.me.yokeyword.fragmentation.ISupportFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.util.RUtil;

/**
 * Closing goes through the activity's back handling; content comes only from the three child
 * fragments.
 */
public class GiftBagFragment extends BaseBackFragment {

    public static final String TAG = GiftBagFragment.class.getSimpleName();
    /**
     * Indices into mFragments, in the same order the children are passed to
     * loadMultipleRootFragment, so FIRST is the tab shown at load.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    private RadioGroup mRadioGroup;
    //所有 Fragment
    private SupportFragment[] mFragments = new SupportFragment[3];
    /**
     * Child currently shown; each tab change passes it to showHideFragment as the one to hide and
     * then replaces it with the newly shown child.
     */
    private SupportFragment lastFragment = mFragments[1];

    /**
     * Arguments bundle is empty; the factory only exists so callers use one creation path.
     */
    public static GiftBagFragment newInstance() {
        Bundle args = new Bundle();
        GiftBagFragment fragment = new GiftBagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_gift_bag");
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setText(RUtil.string("sdk7477_gift_bag"));

        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back handling pops this fragment off the activity's stack, the same result as
                // the system back key.
                _mActivity.onBackPressedSupport();
            }
        });
        //Tab 切换
        mRadioGroup = (RadioGroup) findViewById(RUtil.id("sdk7477_gift_group"));
        // Only the first two ids are tested; any other checked id selects THIRD, so a third radio
        // button needs no id check.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For example, checking the VIP button shows mFragments[1], hides the previous
                // child, and stores mFragments[1] as lastFragment.
                if (checkedId == RUtil.id("sdk7477_gift_gift")) {
                    showHideFragment(mFragments[FIRST], lastFragment);
                    lastFragment = mFragments[FIRST];
                } else if (checkedId == RUtil.id("sdk7477_gift_gift_vip")) {
                    showHideFragment(mFragments[SECOND], lastFragment);
                    lastFragment = mFragments[SECOND];
                } else {
                    showHideFragment(mFragments[THIRD], lastFragment);
                    lastFragment = mFragments[THIRD];
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //子 Fragment 已存在时直接取回引用,否则新建并加载
        SupportFragment firstFragment = findChildFragment(GiftListFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = GiftListFragment.newInstance();
            mFragments[SECOND] = GiftVipFragment.newInstance();
            mFragments[THIRD] = GiftCaseFragment.newInstance();

            // Adds all three children to the container at once and shows index FIRST, leaving the
            // other two hidden until a tab selects them.
            loadMultipleRootFragment(RUtil.id("sdk7477_gift_container"), FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD]);
        } else {
            mFragments[FIRST] = firstFragment;
            // These lookups assume the VIP and case children were attached together with the first
            // one.
            mFragments[SECOND] = findChildFragment(GiftVipFragment.class);
            mFragments[THIRD] = findChildFragment(GiftCaseFragment.class);
        }
    }

    /**
     * Reloads page 1 of the claimed-card log; needs a GiftCaseFragment child, since the result is
     * used without a null check.
     */
    public void updateCase(CardBean cardBean){
        GiftCaseFragment giftCaseFragment = findChildFragment(GiftCaseFragment.class);
        giftCaseFragment.loadGiftMsgs(1);
    }

}
