/*
 * Lists successful payment records (type 1 in get_pay_log) page by page in a LoadListView.
 * initView resets the data list and page counter, reuses the adapter if one exists, and loads page
 * mPage, which is 1. When the list asks for more, onLoad requests page mPage + 1 and appends the
 * results. Each record passes through convert, which marks it as successful before it is added.
 * Unlike the failure list, no click callback is set on the adapter.
 */
package com.lanrenia.sdk.ui.personal.payrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.PayRecordDetailAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class SuccessRecordFragment extends BaseBackFragment implements LoadListView.ILoadListener2 {
    private LoadListView mListView;
    private PayRecordDetailAdapter mAdapter;
    private TextView mEmptyView;
    private List<PayRecordDetailBean> mDatas;
    /**
     * Last page loaded successfully; onLoad moves it forward only when a page arrives.
     */
    private int mPage = 1;

    /**
     * Sets paySuccess to true on each bean itself and returns the beans in a new list.
     */
    private List<PayRecordDetailBean> convert(List<PayRecordDetailBean> data) {
        List<PayRecordDetailBean> datas = new ArrayList<>();
        for (PayRecordDetailBean bean : data) {
            bean.setPaySuccess(true);
            datas.add(bean);
        }
        return datas;
    }

    /**
     * The page is passed in; initView calls this with 1, while later pages come through onLoad.
     */
    private void loadLists(int page) {
        HttpHelper.getInstance().get_pay_log(_mActivity, 1, page, new HttpCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty view is shown only when no records are loaded, so rows already
                        // shown stay visible.
                        if (mDatas.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final List<PayRecordDetailBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDatas.addAll(convert(data));
                        mAdapter.notifyDataSetChanged();
                        // An empty successful page leaves the empty view as it was.
                        if (!mDatas.isEmpty()) {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }

    public static SuccessRecordFragment newInstance() {
        Bundle args = new Bundle();
        SuccessRecordFragment fragment = new SuccessRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_list2");
    }

    @Override
    protected void initView() {
        // A new backing list on each initView; an adapter kept from before is given this list
        // through onDateChange.
        mDatas = new ArrayList<>();
        mPage = 1;
        mListView = (LoadListView) findViewById(RUtil.id("sdk7477_list_view"));
        mEmptyView = (TextView) findViewById(RUtil.id("sdk7477_tv_empty"));
        mListView.setInterface(this);
        if (mAdapter == null) {
            mAdapter = new PayRecordDetailAdapter(mDatas, _mActivity);
        } else {
            mAdapter.onDateChange(mDatas);
        }
        mListView.setAdapter(mAdapter);
        loadLists(mPage);
    }

    @Override
    public void onLoad() {
        // Example: after page 1 this requests page 2, and mPage is set to 2 only in onSuccess, so
        // a failure leads to page 2 being requested again.
        final int loadPage = mPage + 1;
        HttpHelper.getInstance().get_pay_log(_mActivity, 1, loadPage, new HttpCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.loadComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final List<PayRecordDetailBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPage = loadPage;
                        mDatas.addAll(convert(data));
                        mAdapter.notifyDataSetChanged();
                        // Keeps the list scrolled to the bottom while the new rows are appended.
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        mListView.setStackFromBottom(true);
                        mListView.loadComplete();
                    }
                });
            }
        });
    }


}
