/*
 * Fills a personal-center grid with one cell per PCBean, showing its icon, its title and up to
 * three optional badges. The list passed to the constructor is the adapter's only data source, and
 * count and item lookups read it directly. getView inflates a cell layout only when the grid
 * offers no recycled view, and caches that cell's child views in a PCHandler stored as the view's
 * tag.
 */
package com.lanrenia.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.ui.personal.PCBean;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

/**
 * Description : 个人中心Grid adapter
 */
public class PersonalCenterGradAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference as passed in; a null list makes getCount throw.
     */
    private List<PCBean> data;

    public PersonalCenterGradAdapter(Context mContext, List<PCBean> list) {
        this.mContext = mContext;
        this.data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PCBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PCHandler handler;

        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its five children are looked up once; a recycled cell reuses those lookups from its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, RUtil.layout("sdk7477_item_grid"), null);

            handler = new PCHandler();
            handler.sdk7477_item_personal_grid_icon = (ImageView) convertView
                    .findViewById(RUtil.id("sdk7477_item_personal_grid_icon"));
            handler.sdk7477_item_personal_grid_title = (TextView) convertView
                    .findViewById(RUtil.id("sdk7477_item_personal_grid_title"));
            handler.sdk7477_item_point = convertView.findViewById(RUtil.id("sdk7477_item_point"));
            handler.sdk7477_item_tips_new = convertView.findViewById(RUtil.id("sdk7477_item_tips_new"));
            handler.sdk7477_item_tips_hot = convertView.findViewById(RUtil.id("sdk7477_item_tips_hot"));

            convertView.setTag(handler);
        } else {
            handler = (PCHandler) convertView.getTag();
        }

        // Each of the three badges below is set explicitly to VISIBLE or GONE on every bind,
        // because a recycled cell still carries the visibility left by the row it showed before.
        handler.sdk7477_item_personal_grid_icon
                .setImageResource(getItem(position).icon);
        handler.sdk7477_item_personal_grid_title.setText(getItem(position).title);

        // 显示new红点
        if (getItem(position).isShowNewPoint)
            handler.sdk7477_item_tips_new.setVisibility(View.VISIBLE);
        else handler.sdk7477_item_tips_new.setVisibility(View.GONE);

        // 显示hot红点
        if (getItem(position).isShowHotPoint)
            handler.sdk7477_item_tips_hot.setVisibility(View.VISIBLE);
        else handler.sdk7477_item_tips_hot.setVisibility(View.GONE);

        // 显示点
        if (getItem(position).isShowPoint)
            handler.sdk7477_item_point.setVisibility(View.VISIBLE);
        else handler.sdk7477_item_point.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds a cell's child views and is attached as the cell's tag, so findViewById runs only when
     * a cell is first inflated.
     */
    class PCHandler {
        public ImageView sdk7477_item_personal_grid_icon;
        public TextView sdk7477_item_personal_grid_title;
        public View sdk7477_item_point;
        public View sdk7477_item_tips_new;
        public View sdk7477_item_tips_hot;
    }

}
