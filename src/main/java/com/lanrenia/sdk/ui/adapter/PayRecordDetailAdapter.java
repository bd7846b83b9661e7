/*
 * Lists payment detail records with name, time and signed amount. Failed payments get a feedback
 * button that reports the row position through a CallBack set by the owner. The list can be
 * replaced with onDateChange, which also refreshes the view, or with setData, which does not.
 */
package com.lanrenia.sdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

import java.util.List;

public class PayRecordDetailAdapter extends BaseAdapter {

    private List<PayRecordDetailBean> mData;
    private Context mContext;
    /**
     * This must be set through setCallBack before a failed row's feedback button is clicked, since
     * the click calls it directly.
     */
    private CallBack callBack;

    public PayRecordDetailAdapter(List<PayRecordDetailBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<PayRecordDetailBean> getData() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PayRecordDetailBean item = (PayRecordDetailBean) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_pay_record_detail")
                    , null);
            holder.title = (TextView) convertView.findViewById(RUtil.id("item_title"));
            holder.time = (TextView) convertView.findViewById(RUtil.id("item_time"));
            holder.consume = (TextView) convertView.findViewById(RUtil.id("item_consume"));
            holder.feedback = (TextView) convertView.findViewById(RUtil.id("item_feedback"));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(item.getPayname());
        // Three zeros are appended to the pay_time string before it goes to Util.stampToDate2,
        // scaling the value by 1000, e.g. "123" becomes "123000".
        holder.time.setText(Util.stampToDate2(item.getPay_time()+"000"));

        // Successful payments get a plus sign, and their feedback view is made INVISIBLE, which
        // keeps its space so the row layout does not shift. Failed payments get a minus sign and
        // an active feedback button.
        if (item.isPaySuccess()) {
            holder.feedback.setVisibility(View.INVISIBLE);
            holder.consume.setText("+"+item.getPay_money());
        }else {
            holder.feedback.setVisibility(View.VISIBLE);
            holder.consume.setText("-"+item.getPay_money());
            holder.feedback.setText("反馈");
            // A new listener is set on each bind so that it reports this row's position, not the
            // position of the row the view was first made for.
            holder.feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.clicked(position);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView consume;
        TextView feedback;
    }

    public void onDateChange(List<PayRecordDetailBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * This only replaces the list; the caller must call notifyDataSetChanged for the view to
     * update, as onDateChange does.
     */
    public void setData(List<PayRecordDetailBean> data) {
        mData = data;
    }

    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }

    public interface CallBack{
        void clicked(int position);
    }
}
