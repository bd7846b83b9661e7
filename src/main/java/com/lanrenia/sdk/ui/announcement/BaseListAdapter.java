/*
 * Generic ListView adapter that holds a list of items and a layout name, inflates that layout for
 * each row, and passes a BaseListHolder plus the row's item to the subclass's convert method. A
 * freshly inflated row gets a new holder, which tags itself onto the view. A recycled row gets its
 * holder back from that tag. Both setters call notifyDataSetChanged so the list redraws.
 */
package com.lanrenia.sdk.ui.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrenia.sdk.util.RUtil;

import java.util.List;

public abstract class BaseListAdapter<D> extends BaseAdapter {

    protected Context context;
    /**
     * Stays null when the two-argument constructor is used; getCount then reports zero rows.
     */
    private List<D> data;
    private String viewId;

    public BaseListAdapter(Context context, String viewId) {
        this.viewId = viewId;
        this.context = context;
    }

    public BaseListAdapter(Context context, String viewId, List<D> data) {
        this.viewId = viewId;
        this.data = data;
        this.context = context;
    }

    /**
     * 获取列表数据
     */
    public List<D> getData() {
        return this.data;
    }

    /**
     * 设置列表数据，后刷新
     */
    public void setData(List<D> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public void setLayoutRes(String viewId) {
        this.viewId = viewId;
        notifyDataSetChanged();
    }

    /**
     * 抽象方法
     */
    protected abstract void convert(BaseListHolder viewHolder, D item);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public D getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListHolder viewHolder;
        // With no data or no layout name there is nothing to inflate, so the recycled view is
        // returned as it came in.
        if (data == null || TextUtils.isEmpty(viewId)) {
            return convertView;
        }
        View mRootView;
        if (convertView == null) {
            mRootView = View.inflate(context, RUtil.layout(viewId), null);
            viewHolder = new BaseListHolder(mRootView);
        } else {
            // Works because BaseListHolder stored itself as the tag when the row was first
            // inflated.
            viewHolder = (BaseListHolder) convertView.getTag();
            mRootView = convertView;
        }
        // The position is set before convert runs, so the subclass can read which row it is
        // filling.
        viewHolder.setPosition(position);
        convert(viewHolder, getItem(position));
        return mRootView;
    }


}
