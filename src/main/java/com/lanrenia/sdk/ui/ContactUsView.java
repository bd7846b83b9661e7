/*
 * Shows a contact-us dialog. Its channel line is formatted with the public account name from the
 * cached app info. The back icon closes the dialog, and the WeChat row tries to open WeChat and
 * shows a short toast if that fails.
 */
package com.lanrenia.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;

public class ContactUsView extends YxkjBaseDialog implements View.OnClickListener {
    private ImageView ivBack;

    private LinearLayout llOpenWechat;

    private TextView channelTv;
    private TextView bottomTv;
    public ContactUsView(Context context) {
        super(context);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_contact_us";
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) bindViewId("iv_back");
        llOpenWechat = (LinearLayout) bindViewId("ll_open_wechat");
        channelTv = (TextView) bindViewId("tv_game_channel");

        ivBack.setOnClickListener(this);
        llOpenWechat.setOnClickListener(this);

        getContext().getString(RUtil.string("meta_data_yxkj_platform"));
        // The tv_game_channel string resource is a format pattern, and its placeholder receives
        // public_accounts from CacheHelper's app info.
        channelTv.setText(String.format(getContext().getString(RUtil.string("tv_game_channel")),CacheHelper.getHelper().getmAppInfoBean().getPublic_accounts()));
    }


    @Override
    public void onClick(View view) {
       // Only the back icon and the WeChat row have this listener, so any other view falls through
       // both checks.
       if (isThisView(view, ivBack)) {
           dismiss();
        } else if (isThisView(view, llOpenWechat)) {
            // A false result from Util.openWechat is treated as failure and shown to the user as a
            // toast.
            boolean isSuccess = Util.openWechat(getContext());
            if (!isSuccess) {
                ToastUtil.showShort(getContext(),"微信打开失败，请确认是否安装微信");
            }
        }
    }
}
