/*
 * Lists the cards the user has already claimed, fetched through card_log for the current auth.
 * initView builds the list and loads page 1, and loadGiftMsgs is also called by the parent
 * GiftBagFragment after a claim in another tab. Each successful response replaces the whole list,
 * so repeated reloads never pile up rows. Tapping a row reopens the success dialog with that
 * card's number.
 */
package com.lanrenia.sdk.ui.personal.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * mPage starts at 1 and is only used for the first load.
 */
public class GiftCaseFragment extends BaseBackFragment {
    private GiftListAdapter mAdapter;
    private ListView mListView;
    private TextView mEmptyView;
    private int mPage = 1;
    private int mTotalPage;
    private List<CardBean> mDatas;

    public static GiftCaseFragment newInstance() {
        Bundle args = new Bundle();
        GiftCaseFragment fragment = new GiftCaseFragment();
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
        // The adapter gets the same list that the callbacks fill in place, plus 291, where the
        // sibling tabs pass 290 and 292.
        mAdapter = new GiftListAdapter(mDatas,_mActivity,291);
        mListView.setAdapter(mAdapter);
        // Stays hidden until a response decides whether anything was loaded.
        mEmptyView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas directly, which is the list backing the adapter.
                DialogHelper.getInstance().showGetCardSuccessDialog(_mActivity,mDatas.get(position).getCard_num());
            }
        });

        loadGiftMsgs(mPage);
    }

    /**
     * Results come back through HttpCallback and are moved onto the UI thread with runOnUiThread
     * before views or mDatas are touched.
     */
    public void loadGiftMsgs(int page) {
        HttpHelper.getInstance().card_log(_mActivity, CacheHelper.getHelper().getCurrentAuth(), page, new HttpCallback<List<CardBean>>() {
            @Override
            public void onFailure(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the empty view is shown only if nothing was loaded before, so
                        // a failed refresh keeps the earlier rows.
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
                        // A null response leaves the list and empty view as they were; a non-empty
                        // one clears and refills the list, so calling updateCase twice still shows
                        // each card once.
                        if(data != null){
                            mDatas.clear();
                            mDatas.addAll(data);
                            mAdapter.notifyDataSetChanged();
                            mEmptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        });
    }

}
