/*
 * Lists VIP gift bags from vip_gift_list for the current auth. The adapter's GiftCallBack gives
 * the clicked position, and the item's status decides the next step. An unclaimed bag is requested
 * through getVipBag under a loading indicator, its card number is shown in the success dialog, and
 * the parent GiftBagFragment is asked to reload the claimed-card tab. A bag already claimed only
 * gets a toast. Network results reach the views through runOnUiThread.
 */
package com.lanrenia.sdk.ui.personal.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.GiftListAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Same list layout and empty-view handling as the claimable tab, but with a status check before
 * each claim.
 */
public class GiftVipFragment extends BaseBackFragment {
    private GiftListAdapter mAdapter;
    private ListView mListView;
    private TextView mEmptyView;
    /**
     * mPage is 1 and is only passed to the first load.
     */
    private int mPage = 1;
    private int mTotalPage;
    private List<CardBean> mDatas;

    public static GiftVipFragment newInstance() {
        Bundle args = new Bundle();
        GiftVipFragment fragment = new GiftVipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_list");
    }

    @Override
    protected void initView() {
        mDatas = new ArrayList<>();
        mEmptyView = (TextView) findViewById(RUtil.id("sdk7477_tv_empty"));
        mListView = (ListView) findViewById(RUtil.id("sdk7477_list_view"));
        // Shares GiftListAdapter with the other tabs; 292 is what sets this tab's instance apart.
        mAdapter = new GiftListAdapter(mDatas, _mActivity, 292);
        mListView.setAdapter(mAdapter);
        // Kept hidden until a response shows whether the list is empty.
        mEmptyView.setVisibility(View.GONE);

        mAdapter.setmGiftCallBack(new GiftListAdapter.GiftCallBack() {
            @Override
            public void clicked(int position) {
                CardBean item = (CardBean) mAdapter.getItem(position);
                //1已领取 0未领取
                if (item.getStatus() == 0) {
                    getCard(item);
                } else {
                    ToastUtil.showLong(_mActivity, "已领取过");
                }
            }
        });

        loadDataByPage(mPage);
    }

    /**
     * Each path ends in hideLoading, so the indicator opened here never stays up after a response.
     */
    private void getCard(CardBean cardBean) {
        showLoading();
        // Sends the bag's card id with the literal "vip" to getVipBag; cardBean is kept for the
        // parent refresh.
        HttpHelper.getInstance().getVipBag(_mActivity, CacheHelper.getHelper().getCurrentAuth(), cardBean.getCard_id(), "vip", new HttpCallback<CardBean>() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the server's failure message unchanged; the list is not reloaded,
                        // so the item keeps its old status.
                        showToast(message);
                        hideLoading();
                    }
                });
            }

            @Override
            public void onSuccess(CardBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        DialogHelper.getInstance().showGetCardSuccessDialog(_mActivity, data.getCard_num());
                        // Parent may be null when this fragment is not nested, and then no refresh
                        // happens; the cast assumes a GiftBagFragment parent.
                        GiftBagFragment giftBagFragment = (GiftBagFragment) getParentFragment();
                        if (giftBagFragment != null) {
                            giftBagFragment.updateCase(cardBean);
                        }
                    }
                });

            }
        });
    }

    /**
     * Appends each response to mDatas, so a second call would repeat the rows already shown.
     */
    private void loadDataByPage(int page) {
        HttpHelper.getInstance().vip_gift_list(_mActivity, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<List<CardBean>>() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty view appears on failure only when no rows were loaded earlier.
                        if (mDatas.size() <= 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(List<CardBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            mDatas.addAll(data);
                        }
                        // Runs even for a null response, so the empty view always follows the
                        // current contents of mDatas.
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Adds nothing beyond the superclass; the list is not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
