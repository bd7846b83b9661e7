package com.lanrenia.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 上拉加载更多的 ListView: 滑到最后一行时显示底部"加载中"并回调 onLoad, 数据追加后调用 loadComplete.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    private ILoadListener2 mListener;
    private TextView mFooter;
    private boolean isLoading;

    public LoadListView(Context context) {
        this(context, null);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFooter = new TextView(context);
        mFooter.setText("加载中...");
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener2 listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && mListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            isLoading = true;
            addFooterView(mFooter, null, false);
            mListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 加载结束: 去掉底部提示并刷新列表 (调用方只往数据里追加, 没有通知 adapter)
     */
    public void loadComplete() {
        isLoading = false;
        removeFooterView(mFooter);
        Adapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    public interface ILoadListener2 {
        void onLoad();
    }
}
