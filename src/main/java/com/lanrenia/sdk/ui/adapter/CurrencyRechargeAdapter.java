/*
 * Lists CoinBean recharge options and marks exactly one of them as selected. The selected index
 * lives in selectorPosition, and changeState moves it and triggers a redraw. getView then styles
 * each row as selected or plain by comparing its position with that index.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.CoinBean;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

public class CurrencyRechargeAdapter extends BaseAdapter {
    private Context mContext;
    private List<CoinBean> mList;
    /**
     * It starts at 0, so the first option shows as selected until changeState is called.
     */
    private int selectorPosition;

    public CurrencyRechargeAdapter(Context mContext, List<CoinBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * No range check is made: a position outside the list simply leaves every row unselected.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // This separate variable holds either the new view or the recycled one, and it is the view
        // that gets the background and is returned.
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_currency_recharge"), null);
            holder.content = view.findViewById(RUtil.id("sdk7477_item_recharge_num"));
            holder.selectImg = view.findViewById(RUtil.id("sdk7477_item_recharge_img"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.content.setText(mList.get(position).getName());

        // Each branch sets the visibility, the text colour and the background, so a recycled row
        // never keeps the highlight of the row it showed before.
        if (selectorPosition == position) {
            holder.selectImg.setVisibility(View.VISIBLE);
            holder.content.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_theme_text_color")));
            view.setBackgroundResource(RUtil.drawable("sdk7477_line_bg_orange_5"));
        } else {
            holder.content.setTextColor(Color.parseColor("#999999"));
            holder.selectImg.setVisibility(View.GONE);
            view.setBackgroundResource(RUtil.drawable("sdk7477_line_bg_gray_5"));
        }

        return view;
    }

    class ViewHolder {
        TextView content;
        ImageView selectImg;

    }

}
