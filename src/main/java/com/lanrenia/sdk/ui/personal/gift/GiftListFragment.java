/*
 * Lists gifts the user can still claim, fetched through card_list for the current auth. A claim
 * action in a row comes from the adapter's GiftCallBack with a position. getCard requests that
 * card under a loading indicator and shows its number in the success dialog. It then asks the
 * parent GiftBagFragment to reload its claimed-card tab. Responses from both requests are handled
 * on the UI thread through runOnUiThread.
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
import com.lanrenia.sdk.widget.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class GiftListFragment extends BaseBackFragment {
    private GiftListAdapter mAdapter;
    private ListView mListView;
    private TextView mEmptyView;
    /**
     * mPage stays 1; only the first page is ever requested here.
     */
    private int mPage = 1;
    private int mTotalPage;
    private List<CardBean> mDatas;

    public static GiftListFragment newInstance() {
        Bundle args = new Bundle();
        GiftListFragment fragment = new GiftListFragment();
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
        mListView = (ListView) findViewById(RUtil.id("sdk7477_list_view"));
        mEmptyView = (TextView) findViewById(RUtil.id("sdk7477_tv_empty"));
        mAdapter = new GiftListAdapter(mDatas, _mActivity, 290);//待领取礼包
        mListView.setAdapter(mAdapter);

        // The item is read back from the adapter at the clicked position, so it is the CardBean
        // the row was drawn from.
        mAdapter.setmGiftCallBack(new GiftListAdapter.GiftCallBack() {
            @Override
            public void clicked(int position) {
                getCard((CardBean) mAdapter.getItem(position));
            }
        });
        // Hidden until the first response shows whether there is anything to list.
        mEmptyView.setVisibility(View.GONE);

        loadGiftMsgsByPage(mPage);
    }

    /**
     * showLoading must be matched by hideLoading, and both the failure and success paths call it,
     * so the indicator clears either way.
     */
    private void getCard(CardBean cardBean) {
        showLoading();
        // Passes the card id and an empty string to getcard; the original cardBean is kept for the
        // parent refresh.
        HttpHelper.getInstance().getcard(_mActivity, CacheHelper.getHelper().getCurrentAuth(), cardBean.getCard_id(), "", new HttpCallback<CardBean>() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's message is shown as is, and the list is left unchanged.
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
                        // The dialog shows the card number from the response, not from the list
                        // item.
                        DialogHelper.getInstance().showGetCardSuccessDialog(_mActivity, data.getCard_num());
                        // getParentFragment is null when this fragment is not nested, in which
                        // case the claimed-card tab is simply not refreshed; the cast assumes the
                        // parent is a GiftBagFragment.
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
     * Success appends to mDatas instead of replacing it, so each call adds the response after the
     * rows already loaded.
     */
    public void loadGiftMsgsByPage(int page) {
        HttpHelper.getInstance().card_list(_mActivity, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<List<CardBean>>() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure after rows were loaded leaves them visible and the empty view
                        // hidden.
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
                        // Called even when data is null, so the empty view always matches the
                        // current size of mDatas.
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

}
