/*
 * Renders a currency ledger where each CurrencyBean row shows a title, a time, a signed amount and
 * the balance after it. Whether the row is a top-up or a spend is chosen by isIfPurchase, which
 * picks the sign and the title source. onDateChange replaces the list and refreshes the view in
 * one step, while setData only swaps the reference and leaves the refresh to the caller.
 */
package com.lanrenia.sdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.CurrencyBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

import java.util.List;

public class CurrencyListAdapter extends BaseAdapter {

    private List<CurrencyBean> mData;
    private Context mContext;

    public CurrencyListAdapter(List<CurrencyBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public List<CurrencyBean> getData() {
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
        CurrencyBean bean = (CurrencyBean) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_currency"), null);
            viewHolder.title = convertView.findViewById(RUtil.id("item_title"));
            viewHolder.time = convertView.findViewById(RUtil.id("item_time"));
            viewHolder.consume = convertView.findViewById(RUtil.id("item_consume"));
            viewHolder.balance = convertView.findViewById(RUtil.id("item_balance"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Three zeros are appended to turn a seconds timestamp into milliseconds, for example
        // "1234" becomes "1234000", before Util.stampToDate2 formats it.
        viewHolder.time.setText(Util.stampToDate2(bean.getPay_time() + "000"));
        // A purchase shows "+" with the payment channel as the title, and a spend shows "-" with
        // the item name. Both branches set the same two views, so recycled rows never keep stale
        // text.
        if (bean.isIfPurchase()) {
            viewHolder.consume.setText("+" + bean.getPay_really_money());
            viewHolder.title.setText(bean.getPay_port());
        } else {
            viewHolder.consume.setText("-" + bean.getPay_really_money());
            viewHolder.title.setText(bean.getName());
        }
        // The prefix means "balance:", and the balance is printed as the bean supplies it.
        viewHolder.balance.setText("余额：" + bean.getBalance());

        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView consume;
        TextView balance;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so the list view redraws at once.
     */
    public void onDateChange( List<CurrencyBean> data){
        this.mData=data;
        notifyDataSetChanged();
    }
    public void setData(List<CurrencyBean> mData) {
        this.mData = mData;
    }
}
