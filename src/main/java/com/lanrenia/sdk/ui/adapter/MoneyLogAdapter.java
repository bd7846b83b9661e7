/*
 * Shows a money log as one flat list of entries. The constructor copies every MoneyLog.Log from
 * each group's list, in order, into logLists, and the count, items and rows all come from that
 * copy. Each row shows the entry's type label, formatted time, signed amount and resulting
 * balance.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.res.ColorStateList;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.MoneyLog;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MoneyLogAdapter extends BaseAdapter {
    private List<MoneyLog> moneyLog;
    private Context mContext;
    private List<MoneyLog.Log> logLists;

    public MoneyLogAdapter(Context context, List<MoneyLog> moneyLog) {
        this.mContext = context;
        this.moneyLog = moneyLog;
        logLists = new ArrayList<MoneyLog.Log>();
        // A null or empty moneyLog gives an empty list, and each group's list must be non-null.
        // The flat list is built only here, so later changes to moneyLog are not seen.
        if (moneyLog != null && moneyLog.size() > 0) {
            for (MoneyLog  m :moneyLog) {
                for (MoneyLog.Log log:m.list) {
                    logLists.add(log);
                }
            }
        }

    }


    @Override
    public int getCount() {
        return logLists.size();
    }

    @Override
    public MoneyLog.Log getItem(int position) {
        return logLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MoneyLog.Log log = logLists.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RUtil
                            .layout("sdk7477_item_small_change")
                    , null);
            holder = new ViewHolder();

            holder.createTimeTv = convertView.findViewById(RUtil.id("money_log_create_time_tv"));
            holder.nowMoneyTv = convertView.findViewById(RUtil.id("money_log_now_money"));
            holder.realMoneyTv = convertView.findViewById(RUtil.id("money_log_real_money"));
            // The layout's original amount colors are saved once per inflated row, so a recycled
            // row that showed a negative amount can be set back to them below.
            holder.realMoneyColors = holder.realMoneyTv.getTextColors();
            holder.typeTv = convertView.findViewById(RUtil.id("money_log_type_tv"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type codes map to labels: 1 for a completed task, 3 for an exchange into game currency,
        // 4 for an exchange into cash.
        if (log.type.equals("1")) {
            holder.typeTv.setText("完成任务");
        } else if (log.type.equals("3")) {
            holder.typeTv.setText("兑换手游币");
        } else if (log.type.equals("4")) {
            holder.typeTv.setText("兑换现金");
        }
        holder.createTimeTv.setText(TimeUtil.transformDateTime(log.create_time));
        // An amount that contains a minus sign is shown as it is, in the fixed negative color. Any
        // other amount gets a plus sign and the saved default color, e.g. "3.50" becomes "+3.50".
        if (log.real_money.contains("-")) {
            holder.realMoneyTv.setText(log.real_money);
            holder.realMoneyTv.setTextColor(0xff349d7b);
        } else {
            holder.realMoneyTv.setText("+" + log.real_money);
            holder.realMoneyTv.setTextColor(holder.realMoneyColors);
        }
        holder.nowMoneyTv.setText("余额：" + log.now_money);
        return convertView;
    }

    class ViewHolder {
        TextView typeTv;
        TextView createTimeTv;
        TextView nowMoneyTv;
        TextView realMoneyTv;
        ColorStateList realMoneyColors;
    }
}
