/*
 * Hosts PurchaseFragment and ConsumeFragment as two child pages in one container, switches between
 * them with a RadioGroup, and shows the coin balance returned by get_coin. onActivityCreated
 * either creates both children and loads them with the first one shown, or reuses the existing
 * children when a PurchaseFragment child is already present. The radio listener then shows the
 * chosen child and hides the one recorded in lastFragment. The close view hands off to the
 * activity's back handling.
 */
package com.lanrenia.sdk.ui.personal.currency;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.MobileCoinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.util.RUtil;

public class CurrencyFragment extends BaseBackFragment {

    /**
     * Slot FIRST holds the PurchaseFragment and slot SECOND holds the ConsumeFragment; both are
     * filled in onActivityCreated.
     */
    private SupportFragment[] mFragments = new SupportFragment[2];
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    private RadioGroup mRadioGroup;
    /**
     * Evaluated when the fields are set up, while the mFragments slots are still null, so this
     * starts as null and holds a real child only after the first radio change.
     */
    private SupportFragment lastFragment = mFragments[SECOND];
    private TextView mCoinNum;

    public static CurrencyFragment newInstance() {
        Bundle args = new Bundle();
        CurrencyFragment fragment = new CurrencyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_currency_list");
    }

    @Override
    protected void initView() {

        findViewById(RUtil.id("close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressedSupport();
            }
        });

        mRadioGroup = (RadioGroup) findViewById(RUtil.id("group"));
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the purchase button selects FIRST; any other checked id selects SECOND.
                // lastFragment is updated after each switch so the next change hides the page that
                // is showing now.
                if (checkedId == RUtil.id("purchase")) {
                    showHideFragment(mFragments[FIRST], lastFragment);
                    lastFragment = mFragments[FIRST];
                } else {
                    showHideFragment(mFragments[SECOND], lastFragment);
                    lastFragment = mFragments[SECOND];
                }
            }
        });

        mCoinNum = (TextView) findViewById(RUtil.id("currency_num"));
        // The label without a number stays until the balance request succeeds; on failure it is
        // left as is and the message is shown as a toast.
        mCoinNum.setText("手游币:");
        getCoin();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child is found when it already exists in the fragment manager, for example after a
        // restore. The existing instances are then reused rather than creating and loading new
        // ones.
        SupportFragment firstFragment = findChildFragment(PurchaseFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = PurchaseFragment.newInstance();
            mFragments[SECOND] = ConsumeFragment.newInstance();

            // FIRST as the show index makes the PurchaseFragment the visible page, while the
            // ConsumeFragment is loaded but hidden.
            loadMultipleRootFragment(RUtil.id("container"), FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND]);
        } else {
            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findChildFragment(ConsumeFragment.class);
        }
    }

    private void getCoin() {
        HttpHelper.getInstance().get_coin(_mActivity, new HttpCallback<MobileCoinBean>() {
            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(final MobileCoinBean data) {
                // The balance text is set inside runOnUiThread because the callback updates a
                // view.
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        mCoinNum.setText("手游币:" + data.getCoin_money());
                    }
                });
            }
        });

    }
}
