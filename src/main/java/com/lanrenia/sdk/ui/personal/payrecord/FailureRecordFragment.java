/*
 * Lists failed payment records (type 2 in get_pay_log) page by page in a LoadListView. initView
 * resets the data list and page counter, reuses the adapter if one exists, and loads page 1. When
 * the list asks for more, onLoad requests page mPage + 1 and appends the results. Each record
 * passes through convert, which marks it as failed before it is added. Tapping a record opens
 * SDKActivity with WebFragment at the customer-service URL.
 */
package com.lanrenia.sdk.ui.personal.payrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.adapter.PayRecordDetailAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class FailureRecordFragment extends BaseBackFragment implements LoadListView.ILoadListener2 {
    private LoadListView mListView;
    private PayRecordDetailAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Backing list shared with the adapter; results from both loading paths are appended here.
     */
    private List<PayRecordDetailBean> mDatas;
    /**
     * Last page loaded successfully; onLoad advances it only after a page arrives.
     */
    private int mPage = 1;

    /**
     * Sets paySuccess to false on each bean itself, then copies the beans into a new list; an
     * empty input gives an empty list.
     */
    private List<PayRecordDetailBean> convert(List<PayRecordDetailBean> data) {
        List<PayRecordDetailBean> datas = new ArrayList<>();
        for (PayRecordDetailBean bean : data) {
            bean.setPaySuccess(false);
            datas.add(bean);
        }
        return datas;
    }

    private void loadLists() {
        // The first load always asks for page 1, whatever mPage holds.
        HttpHelper.getInstance().get_pay_log(_mActivity, 2, 1, new HttpCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onFailure(String msg) {
                // The empty view appears only if nothing has been loaded yet, so a failure never
                // hides rows already shown.
                if (mDatas.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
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

    public static FailureRecordFragment newInstance() {
        Bundle args = new Bundle();
        FailureRecordFragment fragment = new FailureRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_list2");
    }

    @Override
    protected void initView() {
        // A fresh list is made on each initView, so an adapter kept from before is handed the new
        // list through onDateChange.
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
        mAdapter.setCallBack(new PayRecordDetailAdapter.CallBack() {
            @Override
            public void clicked(int pos) {
                // pos is not used. Every record opens the same customer-service page: SDKActivity
                // is told which fragment to show by WebFragment.TAG, with the kf_url from
                // CacheHelper's app info and the title "客服中心" (customer service centre).
                Intent intent = new Intent(_mActivity, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632642);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_FRAGMENT_WEB_URL", CacheHelper.getHelper().getmAppInfoBean().getKf_url());
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        loadLists();
    }

    @Override
    public void onLoad() {
        // Example: with mPage 1 this requests page 2; mPage becomes 2 only on success, so after a
        // failure the next load asks for page 2 again.
        final int loadPage = mPage + 1;
        HttpHelper.getInstance().get_pay_log(_mActivity, 2, loadPage, new HttpCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // loadComplete is called on failure as well as success, so the list always
                        // leaves its loading state.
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
                        // Scrolls to the bottom and keeps it there as the appended rows arrive.
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        mListView.setStackFromBottom(true);
                        mListView.loadComplete();
                    }
                });
            }
        });
    }

}
