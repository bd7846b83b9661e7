/*
 * Binds a list of CashBean vouchers to rows of the sdk7477_item_cash layout, filling the amount,
 * the spending condition, the name and the expiry text. The adapter holds the caller's list by
 * reference. setData swaps the list without calling notifyDataSetChanged, so the caller must call
 * it for the screen to update.
 */
package com.lanrenia.sdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

public class CashListAdapter extends BaseAdapter {

    private List<CashBean> mData;
    private Context mContext;

    public CashListAdapter(List<CashBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns the live list, so edits to it appear after the next notifyDataSetChanged.
     */
    public List<CashBean> getData() {
        return mData;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashBean bean = (CashBean) getItem(position);
        // A new row is inflated only when there is no view to recycle; otherwise the holder stored
        // in its tag is reused, and every field is overwritten below.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_cash"), null);
            viewHolder.money = convertView.findViewById(RUtil.id("sdk7477_item_cash_money"));
            viewHolder.condition = convertView.findViewById(RUtil.id("sdk7477_item_cash_condition"));
            viewHolder.title = convertView.findViewById(RUtil.id("sdk7477_item_cash_title"));
            viewHolder.validity = convertView.findViewById(RUtil.id("sdk7477_item_cash_validity"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.money.setText(bean.getMoney());
        // The condition reads "usable once spending reaches" the minimum, so a minpaymoney of
        // "100" shows "满100可用".
        viewHolder.condition.setText("满" + bean.getMinpaymoney() + "可用");
        viewHolder.title.setText(bean.getName());
        viewHolder.validity.setText(bean.getExpiretitle());

        return convertView;
    }

    class ViewHolder {
        TextView money;
        TextView condition;
        TextView title;
        TextView validity;
    }

    /**
     * Does not notify the view; the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<CashBean> mData) {
        this.mData = mData;
    }
}
