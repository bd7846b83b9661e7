package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.util.RUtil;

/**
 * 红包活动介绍页的任务列表: 只有一行奖励说明 (金额 + 描述), 行样式同红包任务
 */
public class RedPackPublishAdapter extends BaseAdapter {
    private Context mContext;
    private String mMoney;
    private String mDesc;

    public RedPackPublishAdapter(Context context, String money, String desc) {
        this.mContext = context;
        this.mMoney = money;
        this.mDesc = desc;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mDesc;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_repacket_home"), parent, false);
        }
        ((TextView) convertView.findViewById(RUtil.id("taks_item_coin_tv"))).setText(mMoney);
        ((TextView) convertView.findViewById(RUtil.id("taks_item_des_tv"))).setText(mDesc);
        return convertView;
    }
}
