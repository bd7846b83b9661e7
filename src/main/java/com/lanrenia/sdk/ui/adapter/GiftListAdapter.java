/*
 * Shows gift-pack cards in one of three modes fixed at construction: claimable gifts, VIP gifts
 * that cost points, or any other type value such as TYPE_GIFT_LOG, which lists packs already
 * received. getView picks a branch from mType, fills the shared row layout, and toggles between
 * the normal and the VIP sub-layouts. The claim button forwards the row position to a
 * GiftCallBack. That callback must be set through setmGiftCallBack before any claim button can be
 * tapped. Card content is treated as HTML: it is cleaned with Jsoup's basic whitelist, then turned
 * into styled text with Html.fromHtml.
 */
package com.lanrenia.sdk.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class GiftListAdapter extends BaseAdapter {

    //礼包
    public static final int TYPE_GIFT = 0x122;
    //礼包记录
    public static final int TYPE_GIFT_LOG = 0x123;

    public static final int TYPE_GIFT_VIP = 0x124;

    private Context mContext;
    private List<CardBean> mData;
    private GiftCallBack mGiftCallBack;
    /**
     * One of the TYPE_ constants. It never changes after construction, so every row uses the same
     * branch.
     */
    private int mType;

    public GiftListAdapter(List<CardBean> mData, Context mContext, int type) {
        this.mData = mData;
        this.mContext = mContext;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public List<CardBean> getData() {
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
        CardBean bean = (CardBean) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_gift"), null);
            viewHolder.photo = (convertView.findViewById(RUtil.id("sdk7477_item_gift_photo")));
            viewHolder.title = convertView.findViewById(RUtil.id("sdk7477_item_gift_title"));
            viewHolder.content = convertView.findViewById(RUtil.id("sdk7477_item_gift_content"));
            viewHolder.time = convertView.findViewById(RUtil.id("sdk7477_item_gift_time"));
            viewHolder.num = convertView.findViewById(RUtil.id("sdk7477_item_gift_num"));
            viewHolder.get = convertView.findViewById(RUtil.id("sdk7477_item_gift_get"));
            viewHolder.get_over = convertView.findViewById(RUtil.id("sdk7477_item_gift_get_over"));
            viewHolder.normalLayout = convertView.findViewById(RUtil.id("normal_layout"));
            viewHolder.vipLayout = convertView.findViewById(RUtil.id("vip_layout"));
            viewHolder.balance = convertView.findViewById(RUtil.id("balance"));
            viewHolder.needScore = convertView.findViewById(RUtil.id("need_score"));
            viewHolder.vipLevel = convertView.findViewById(RUtil.id("vip_level"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Claimable gift: the photo is the app's own icon, and the claim controls depend on how
        // many remain.
        if (TYPE_GIFT == mType) {
            viewHolder.photo.setImageBitmap(Util.getAppIconBitmap(mContext));
            viewHolder.title.setText(bean.getCard_name());
            // Jsoup.clean keeps only the tags in the basic whitelist before Html.fromHtml turns
            // the markup into styled text.
            String html = Jsoup.clean(bean.getCard_content(), Whitelist.basic());
            CharSequence content = Html.fromHtml(html);
            viewHolder.content.setText(content);
            viewHolder.num.setText(String.format("剩余量：%s", bean.getRemain()));
            if (bean.getExpired_time() != null) {
                viewHolder.time.setText("截止时间：" + Util.stampToDate(bean.getExpired_time() + "000"));
            } else {
                viewHolder.time.setText("");
            }
            // Remain is compared as the string "0". In that case the claim button is hidden and
            // the "claimed out" label is shown; any other value, null included, shows the button.
            if ("0".equals(bean.getRemain())) {
                viewHolder.get.setVisibility(View.GONE);
                viewHolder.get_over.setVisibility(View.VISIBLE);
            } else {
                viewHolder.get.setVisibility(View.VISIBLE);
                viewHolder.get_over.setVisibility(View.GONE);
            }
            viewHolder.get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes only the position; the callback looks up the card itself, for example
                    // through getData.
                    mGiftCallBack.clicked(position);
                }
            });
            // The normal layout is shown and the VIP layout hidden, which undoes the VIP state if
            // this row was recycled from VIP mode.
            viewHolder.vipLayout.setVisibility(View.GONE);
            viewHolder.normalLayout.setVisibility(View.VISIBLE);
        } else if (TYPE_GIFT_VIP == mType) {
            viewHolder.photo.setImageResource(RUtil.drawable("sdk7477_vip_gift"));
            viewHolder.title.setText(bean.getCard_name());
            String html = Jsoup.clean(bean.getCard_content(), Whitelist.basic());
            CharSequence content = Html.fromHtml(html);
            // Double line breaks from Html.fromHtml are collapsed, and then one trailing break is
            // cut. For example "a\n\nb\n\n" becomes "a\nb\n" and then "a\nb". The trim runs only
            // when a double break was present.
            if (content.toString().contains("\n\n")) {
                content = content.toString().replace("\n\n", "\n");
                if (content.toString().endsWith("\n")) {
                    content = content.toString().substring(0, content.toString().length() - 1);
                }
            }
            viewHolder.content.setText(content);
            viewHolder.num.setText(String.format("剩余量：%s", bean.getRemain()));

            viewHolder.balance.setText(String.format("剩余：%s", bean.getRemain()));
            // The labels read "points needed:" and "platform VIP level: VIP" followed by the
            // bean's value, for example a vip of "3" shows "VIP3".
            viewHolder.needScore.setText(String.format("所需积分：%s", bean.getPrice()));
            viewHolder.vipLevel.setText(String.format("平台VIP等级：VIP%s", bean.getVip()));
            if (bean.getExpired_time() != null) {
                viewHolder.time.setText("截止时间：" + Util.stampToDate(bean.getExpired_time() + "000"));
            }
            if ("0".equals(bean.getRemain())) {
                viewHolder.get.setVisibility(View.GONE);
                viewHolder.get_over.setVisibility(View.VISIBLE);
            } else {
                viewHolder.get.setVisibility(View.VISIBLE);
                viewHolder.get_over.setVisibility(View.GONE);
            }
            viewHolder.get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGiftCallBack.clicked(position);
                }
            });

            viewHolder.vipLayout.setVisibility(View.VISIBLE);
            viewHolder.normalLayout.setVisibility(View.GONE);
        } else {
            // A record whose bean type is "vip" gets the VIP image, and any other type gets the
            // app icon.
            if (!"vip".equals(bean.getType())) {
                viewHolder.photo.setImageBitmap(Util.getAppIconBitmap(mContext));
            } else {
                viewHolder.photo.setImageResource(RUtil.drawable("sdk7477_vip_gift"));
            }
            viewHolder.vipLayout.setVisibility(View.GONE);
            viewHolder.normalLayout.setVisibility(View.VISIBLE);
            viewHolder.get.setVisibility(View.GONE);
            viewHolder.get_over.setVisibility(View.GONE);
            viewHolder.num.setVisibility(View.GONE);
            if (bean.getExpired_time() != null) {
                // This mode labels the time "validity:" instead of the "deadline:" used for
                // claimable gifts, with the same seconds-to-milliseconds step.
                viewHolder.time.setText("有效期：" + Util.stampToDate(bean.getExpired_time() + "000"));
            } else {
                viewHolder.time.setText("");
            }
            viewHolder.title.setText(bean.getCard_name());
            String html = Jsoup.clean(bean.getCard_content(), Whitelist.basic());
            CharSequence content = Html.fromHtml(html);
            if (content.toString().contains("\n\n")) {
                content = content.toString().replace("\n\n", "\n");
                if (content.toString().endsWith("\n")) {
                    content = content.toString().substring(0, content.toString().length() - 1);
                }
            }
            viewHolder.content.setText(content);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView photo;
        TextView title;
        TextView content;
        TextView time;
        TextView num;
        TextView get;
        TextView get_over;
        TextView balance;
        TextView needScore;
        TextView vipLevel;
        LinearLayout vipLayout;
        RelativeLayout normalLayout;
    }

    public void setData(List<CardBean> mData) {
        this.mData = mData;
    }

    public void setmGiftCallBack(GiftCallBack giftCallBack) {
        this.mGiftCallBack = giftCallBack;
    }

    /**
     * Implemented by the screen that owns the list to react to a claim tap on a row.
     */
    public interface GiftCallBack {
        void clicked(int position);
    }
}
