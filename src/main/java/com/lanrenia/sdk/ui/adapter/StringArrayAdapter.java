package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.util.RUtil;

/**
 * 字符串列表, 一行一个, 点击行回调该字符串
 */
public class StringArrayAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mItems;
    private ItemClickListener mListener;

    public StringArrayAdapter(Context context, String[] items, ItemClickListener listener) {
        this.mContext = context;
        this.mItems = items;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public String getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_text"), parent, false);
        }
        final String item = getItem(position);
        ((TextView) convertView).setText(item);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, item);
                }
            }
        });
        return convertView;
    }

    public interface ItemClickListener {
        void onItemClick(View v, String msg);
    }
}
