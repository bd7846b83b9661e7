/*
 * Shows a paged list of CurrencyBean records fetched by get_coin_log with type argument 1, and
 * marks each record as a purchase before adding it. initView builds the list and adapter over a
 * fresh mDatas and requests page 1. LoadListView calls onLoad for further pages, each one counted
 * from mPage. All results are appended to mDatas on the UI thread, followed by an adapter notify,
 * and the first-page request also decides whether the empty text is shown.
 */
package com.lanrenia.sdk.ui.personal.currency;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.CurrencyBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.CurrencyListAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment extends BaseBackFragment implements LoadListView.ILoadListener2{

    private LoadListView mListView;
    private CurrencyListAdapter mAdapter;
    private List<CurrencyBean> mDatas;
    private TextView mEmptyView;
    /**
     * Last page loaded successfully; initView sets it back to 1 and onLoad requests the page after
     * it.
     */
    private int mPage = 1;

    public static PurchaseFragment newInstance() {

        Bundle args = new Bundle();

        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_list2");
    }

    @Override
    protected void initView() {
        // Cleared on each initView so rows from a previous view are not kept and paging restarts
        // at page 1.
        mDatas = new ArrayList<>();
        mPage = 1;

        mListView = (LoadListView) findViewById(RUtil.id("sdk7477_list_view"));
        mEmptyView = (TextView) findViewById(RUtil.id("sdk7477_tv_empty"));
        mListView.setInterface(this);
        // A surviving adapter is switched to the new mDatas with onDateChange instead of being
        // recreated.
        if (mAdapter == null) {
            mAdapter = new CurrencyListAdapter(mDatas, _mActivity);
        } else {
            mAdapter.onDateChange(mDatas);
        }

        mListView.setAdapter(mAdapter);

        loadLists(mPage);
    }

    private void loadLists(int page) {
        // The callbacks make their view and list changes inside runOnUiThread.
        HttpHelper.getInstance().get_coin_log(_mActivity, 1, page, new HttpCallback<List<CurrencyBean>>() {
            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty view is shown on failure only if no rows were ever added, so
                        // existing rows stay visible.
                        if (mDatas.isEmpty())
                            mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSuccess(final List<CurrencyBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDatas.addAll(convert(data));
                        mAdapter.notifyDataSetChanged();
                        // The empty view is hidden only once the list actually holds rows.
                        if (!mDatas.isEmpty())
                            mEmptyView.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    /**
     * Flags each item as a purchase in place and returns a new list of the same objects, so the
     * caller's items are changed as well.
     */
    private List<CurrencyBean> convert(List<CurrencyBean> src) {
        List<CurrencyBean> list = new ArrayList<>();
        for (CurrencyBean item : src) {
            item.setIfPurchase(true);
            list.add(item);
        }
        return list;
    }

    @Override
    public void onLoad() {
        // mPage takes this value only after a successful response; with mPage 1, a failed load
        // keeps 1 and the next onLoad requests page 2 again.
        final int loadPage = mPage + 1;
        HttpHelper.getInstance().get_coin_log(_mActivity, 1, loadPage, new HttpCallback<List<CurrencyBean>>() {
            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // loadComplete is called on failure too, which ends the loading state even
                        // when no rows arrive.
                        mListView.loadComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final List<CurrencyBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mPage = loadPage;
                        mDatas.addAll(convert(data));
                        mAdapter.notifyDataSetChanged();

                        mListView.setTranscriptMode(LoadListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);//使其一直处于列表的底部
                        mListView.setStackFromBottom(true);//设置列表的底端始终是内容的显示区域
                        mListView.loadComplete();
                    }
                });
            }
        });
    }
}
