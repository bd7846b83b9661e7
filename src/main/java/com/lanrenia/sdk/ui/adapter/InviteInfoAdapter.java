/*
 * Binds InviteInfo records of invited users to rows that show the name, join time, level and
 * WeChat binding state. When a row is first inflated, the holder saves the layout's own binding
 * label and colours. Rows for users without a binding get that saved label and those colours back,
 * even when the recycled view last showed a bound user.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.InviteInfo;
import com.lanrenia.sdk.util.RUtil;

import java.util.List;

public class InviteInfoAdapter extends BaseAdapter {

    private Context mContext;

    private List<InviteInfo> inviteInfos;

    public InviteInfoAdapter(Context mContext, List<InviteInfo> inviteInfos) {
        this.mContext = mContext;
        this.inviteInfos = inviteInfos;
    }

    @Override
    public int getCount() {
        return inviteInfos.size();
    }

    @Override
    public InviteInfo getItem(int i) {
        return inviteInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        InviteInfo inviteInfo = getItem(position);
        ItemHolder itemHolder = null;
        if (convertView == null) {
            itemHolder = new ItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_invite_user_detail"), null);
            itemHolder.usernameTv = convertView.findViewById(RUtil.id("invite_user_name_tv"));
            itemHolder.levelTv = convertView.findViewById(RUtil.id("invite_user_level_tv"));
            itemHolder.timeTv = convertView.findViewById(RUtil.id("invite_user_time_tv"));
            itemHolder.isBindWx = convertView.findViewById(RUtil.id("is_bind_wx_tv"));
            // Saved once per inflated row from the layout's own values, because setText and
            // setTextColor below overwrite them and a recycled view would otherwise have lost
            // them.
            itemHolder.defaultBindText = itemHolder.isBindWx.getText();
            itemHolder.defaultBindColors = itemHolder.isBindWx.getTextColors();
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        itemHolder.usernameTv.setText(inviteInfo.username);
        itemHolder.timeTv.setText(inviteInfo.addtime);
        // Appending "" makes the level a String, so setText treats it as text and not as a
        // resource id.
        itemHolder.levelTv.setText(inviteInfo.level + "");
        // A bound user gets the fixed label "已绑定微信" (WeChat bound) in the opaque colour
        // 0xFF25C58C; anyone else gets the saved defaults back.
        if (inviteInfo.isAuthWx()) {
            itemHolder.isBindWx.setText("已绑定微信");
            itemHolder.isBindWx.setTextColor(0xFF25C58C);
        } else {
            itemHolder.isBindWx.setText(itemHolder.defaultBindText);
            itemHolder.isBindWx.setTextColor(itemHolder.defaultBindColors);
        }

        return convertView;
    }

    class ItemHolder {
        TextView usernameTv;
        TextView timeTv;
        TextView levelTv;
        TextView isBindWx;
        CharSequence defaultBindText;
        ColorStateList defaultBindColors;
    }
}
