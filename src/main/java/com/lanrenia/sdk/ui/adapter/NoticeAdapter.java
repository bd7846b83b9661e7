/*
 * Renders bulletin notices in a list, each row showing a one-line title, the send time, up to
 * three lines of HTML content, an unread dot and an optional image. Rows reuse inflated views
 * through a ViewHolder tag, and every view's text or visibility is set again on each bind, so
 * recycled rows carry nothing over.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private List<BulletinBean> mData;
    private Context mContext;

    /**
     * The list is held by reference and must be non-null, since getCount calls size on it.
     */
    public NoticeAdapter(List<BulletinBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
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
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_notice")
                    , null);
            holder.title = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_notice_title"));
            holder.time = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_notice_time"));
            holder.content = (TextView) convertView.findViewById(RUtil.id("sdk7477_item_notice_content"));
            holder.point = convertView.findViewById(RUtil.id("sdk7477_item_notice_point"));
            holder.img = convertView.findViewById(RUtil.id("sdk7477_item_notice_img"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.content.setMaxLines(3);
        holder.title.setMaxLines(1);
        BulletinBean item = (BulletinBean) getItem(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getSendtime());
        // Content is parsed as HTML, so tags in the bulletin text become styled text instead of
        // showing literally.
        holder.content.setText(Html.fromHtml(item.getContent()));

        // The dot is shown only for items not yet read.
        if (!item.hasRead()) {
            holder.point.setVisibility(View.VISIBLE);
        } else {
            holder.point.setVisibility(View.GONE);
        }

        // An image path is passed through SdkServerInterceptor.rewrite before Picasso loads it
        // into the row, with the view capped at 183 by 115 pixels. Without a path the image view
        // is hidden, so a recycled row does not keep an earlier picture visible.
        if (!TextUtils.isEmpty(item.getTid_img())) {
            holder.img.setVisibility(View.VISIBLE);
            holder.img.setMaxWidth(183);
            holder.img.setMaxHeight(115);
            Picasso.with(mContext).load(SdkServerInterceptor.rewrite(item.getTid_img())).into(holder.img);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
        View point;
        ImageView img;
    }
}
