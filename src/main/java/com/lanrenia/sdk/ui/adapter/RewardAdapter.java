/*
 * Binds a list of reward records to reusable rows, caching each row's child views in a holder kept
 * in the view's tag. Each row shows the role name, the amount followed by "元", a time formatted by
 * TimeUtil and a badge that appears only for the max-lucky item. The avatar is a local drawable
 * that AvatarAdapter.AvatarData picks by integer index, taken from the item or, when the item has
 * none, from a stored preference. A separate helper fetches an image URL on a background thread
 * and hands the decoded drawable to the main looper.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.RewardListBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Describe：列表 数据适配器
 */
public class RewardAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getItem read the caller's current list and
     * the caller must call notifyDataSetChanged after changing it.
     */
    private List<RewardListBean.RewardItem> list;
    public RewardAdapter(Context context,List<RewardListBean.RewardItem> list){
        this.mContext = context;
        this.list = list;
    }

    /**
     * Created once per inflated row and stored with setTag, so a recycled row skips the five
     * findViewById lookups.
     */
    private static class ViewHolder{
        TextView roleNameTv,moneyTv,timeTv;
        ImageView avatarIv;
        LinearLayout luckeyLl;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RewardListBean.RewardItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardListBean.RewardItem bean = getItem(position);
        ViewHolder holder = null;
        if(convertView == null){
            // The layout is inflated with a null parent, so the parent's layout params are not
            // applied to the row's root view.
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_redpacket"),null);
            holder = new ViewHolder();
            holder.roleNameTv = convertView.findViewById(RUtil.id("rolename_tv"));
            holder.moneyTv = convertView.findViewById(RUtil.id("money_tv"));
            holder.timeTv = convertView.findViewById(RUtil.id("time_tv"));
            holder.avatarIv = convertView.findViewById(RUtil.id("avatar_iv"));
            holder.luckeyLl = convertView.findViewById(RUtil.id("lucky_ll"));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.roleNameTv.setText(bean.role_name);
        // The amount is string-concatenated with the suffix, so a money value of 5 shows as "5元".
        holder.moneyTv.setText(bean.money+"元");
        // Appending "" turns the time value into the string form that TimeUtil expects.
        holder.timeTv.setText(TimeUtil.transformTimeWithoutSecounds(bean.time+""));

        // With a null or empty avatar, the index is read from the "avatar" preference, and 7 is
        // passed as that read's default.
        if(TextUtils.isEmpty(bean.avatar)){
            holder.avatarIv.setImageDrawable(mContext.getResources().getDrawable(RUtil.drawable(AvatarAdapter.AvatarData.getInstance().getRes(
                    SPUtil.get(mContext,"avatar",7)))));
        }else {
            // bean.avatar must parse as an integer index for AvatarData; a non-numeric value ends
            // in the catch and the image is cleared.
            try{
                int avatar = Integer.parseInt(bean.avatar);
                holder.avatarIv.setImageDrawable(mContext.getResources().getDrawable(RUtil.drawable(AvatarAdapter.AvatarData.getInstance().getRes(avatar))));
            }catch (Exception e){
                holder.avatarIv.setImageDrawable(null);
            }
        }

        // Visibility is set in both cases so a recycled row never keeps the previous item's badge.
        holder.luckeyLl.setVisibility(bean.isMaxLucky()?View.VISIBLE:View.GONE);

        return convertView;
    }

    /**
     * The URL goes through SdkServerInterceptor.rewrite and is read on a new thread. The
     * setImageDrawable call is posted to the main looper with zero delay because views may only be
     * touched on the UI thread. On an IOException the stack trace is printed and the ImageView is
     * left as it was.
     */
    private void setImageFromUrl(final ImageView imageView, final String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    InputStream inputStream = (InputStream) new URL(SdkServerInterceptor.rewrite(url)).getContent();
                    drawable = Drawable.createFromStream(inputStream, "src");
                    inputStream.close();

                    final Drawable finalDrawable = drawable;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageDrawable(finalDrawable);
                        }
                    },0);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
