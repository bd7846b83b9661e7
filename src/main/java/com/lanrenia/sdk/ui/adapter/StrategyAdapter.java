/*
 * Binds StrategyBean items to notice-style rows that reuse a holder stored in each view's tag. A
 * row shows the title on one line, the send time and an unread dot. When the item has an image
 * URL, the URL is passed through SdkServerInterceptor.rewrite and loaded into the row by Picasso.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanrenia.sdk.net.bean.StrategyBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import java.util.List;

public class StrategyAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's later edits are seen after notifyDataSetChanged.
     */
    private List<StrategyBean> mData;
    private Context mContext;
    public StrategyAdapter(List<StrategyBean> data,Context context){
        this.mData = data;
        this.mContext = context;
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
    /**
     * Created only when a row is first inflated. On reuse it is read back from the view's tag.
     */
    class ViewHolder{
        TextView title;
        TextView time;
        TextView content;
        View point;
        ImageView img;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if(convertView==null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_notice"),null);
            vh.title = convertView.findViewById(RUtil.id("sdk7477_item_notice_title"));
            vh.time = convertView.findViewById(RUtil.id("sdk7477_item_notice_time"));
            vh.content = convertView.findViewById(RUtil.id("sdk7477_item_notice_content"));
            vh.point = convertView.findViewById(RUtil.id("sdk7477_item_notice_point"));
            vh.img = convertView.findViewById(RUtil.id("sdk7477_item_notice_img"));
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        // The line limits are reapplied on every bind, not only at inflation.
        vh.content.setMaxLines(3);
        vh.title.setMaxLines(1);

        StrategyBean nd = (StrategyBean) getItem(position);
        vh.title.setText(nd.getTitle());

        vh.time.setText(nd.getSendtime());
        // Both branches set the dot explicitly because a recycled row may still carry the previous
        // item's read state.
        if(!nd.hasRead()){
            vh.point.setVisibility(View.VISIBLE);
        }else {
            vh.point.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(nd.getTid_img())){
            vh.img.setVisibility(View.VISIBLE);
            // These are pixel caps on the image size, set again each time a row with an image is
            // bound.
            vh.img.setMaxWidth(183);
            vh.img.setMaxHeight(115);
            // Picasso loads the image asynchronously. A new into() call on the same ImageView
            // cancels that view's earlier pending request, so fast scrolling does not land an old
            // image in a reused row.
            Picasso.with(mContext).load(SdkServerInterceptor.rewrite(nd.getTid_img())).into(vh.img);
        }else {
            vh.img.setVisibility(View.GONE);
        }


        return convertView;
    }
}
