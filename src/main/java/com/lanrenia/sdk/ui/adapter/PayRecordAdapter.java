/*
 * Lists monthly payment totals, one row per record, showing the year and month as "year年month月"
 * and the amount formatted to two decimals.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PayRecordBean;
import com.lanrenia.sdk.util.RUtil;

import java.text.DecimalFormat;
import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

    private List<PayRecordBean> mData;
    private DecimalFormat mDecimalFormat;
    private Context mContext;

    public PayRecordAdapter(List<PayRecordBean> data, Context context) {
        mData = data;
        mContext = context;
        mDecimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_pay_record")
                    , null);
            holder.time = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_record_time"));
            holder.num = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_pay_record_num"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayRecordBean item = (PayRecordBean) getItem(position);
        holder.time.setText(item.getYear() + "年" + item.getMonth() + "月");
        try {
            // The amount string is parsed as a float and formatted with the "0.00" pattern, e.g.
            // "12.5" becomes "12.50". Text that is not a number is shown unchanged.
            holder.num.setText(mDecimalFormat.format(Float.valueOf(item.getMoney())));
        } catch (NumberFormatException ex) {
            holder.num.setText(item.getMoney());
        }
        return convertView;
    }

    class ViewHolder {
        TextView time;
        TextView num;
    }
}
