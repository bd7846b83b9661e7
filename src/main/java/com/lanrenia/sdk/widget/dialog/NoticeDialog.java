/*
 * Non-cancelable dialog that shows one bulletin from a BulletinBean: title, sender, send time, an
 * optional image and an HTML body, plus customer-service hint lines. The hint wording is chosen by
 * a platform string resource, and afterwards the tip line is set again from cached app info. The
 * body's paragraph and line-break tags are rewritten, then cleaned with Jsoup's basic whitelist
 * and rendered with Html.fromHtml. The header close button and the back key dismiss it.
 */
package com.lanrenia.sdk.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class NoticeDialog extends Dialog {
    private Context mContext;
    private BulletinBean mBulletinBean;
    private TextView mTitle, mSource, mTime, mContent, tipTv, bottomTv;
    private ImageView mTipImg;

    public NoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public NoticeDialog(Context context, BulletinBean bulletinBean) {
        this(context, RUtil.style("SDK7477_Dialog"));
        // The bean is required. onCreate reads it and its content without null checks, so
        // getContent must not return null.
        this.mBulletinBean = bulletinBean;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_notice_detail"));
        setCancelable(false);
        View close = findViewById(RUtil.id("sdk_7477_head_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        title.setText("消息详情");
        mTitle = (TextView) findViewById(RUtil.id("title"));
        mSource = (TextView) findViewById(RUtil.id("source"));
        mTime = (TextView) findViewById(RUtil.id("time"));
        mContent = (TextView) findViewById(RUtil.id("content"));
        mTipImg = (ImageView) findViewById(RUtil.id("img"));
        tipTv = (TextView) findViewById(RUtil.id("sdk7477_notice_tip_tv"));
        bottomTv = (TextView) findViewById(RUtil.id("bottom_tv"));

        // 根据不同的平台更换客服的描述
        String platform = getContext().getString(RUtil.string("meta_data_yxkj_platform"));
        if (platform.equals("lantero")){
            tipTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_dialog_notice_tips")), "传趣"));
            if (bottomTv != null){
                bottomTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_contact_us")), "传趣"));
            }
        } else if (platform.equals("ganwan")) {// 敢玩游戏
            tipTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_dialog_notice_tips")), "敢玩"));
            if (bottomTv != null){
                bottomTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_contact_us")), "敢玩"));
            }
        } else if (platform.equals("xiaoshou")) {// 小手游戏
            tipTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_dialog_notice_tips")), "小手"));
            if (bottomTv != null){
                bottomTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_contact_us")), "小手"));
            }
        } else { // 默认的东西
            tipTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_dialog_notice_tips")), "7477"));
            if (bottomTv != null){
                bottomTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_contact_us")), "7477"));
            }
        }
        // This replaces the tipTv text set by the branch above, so afterwards only bottomTv keeps
        // the platform-specific wording.
        tipTv.setText("若有疑问请关注微信公众号：" + CacheHelper.getHelper().getmAppInfoBean().getPublic_accounts2() + "，联系客服");
        // The image is loaded only when the URL is non-empty. The URL first passes through
        // SdkServerInterceptor.rewrite, and Picasso then loads it asynchronously. Otherwise the
        // image view keeps its layout visibility.
        if (!TextUtils.isEmpty(mBulletinBean.getTid_img())) {
            mTipImg.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(SdkServerInterceptor.rewrite(mBulletinBean.getTid_img())).into(mTipImg);
        }
        mTitle.setText(mBulletinBean.getTitle());
        // An empty sender leaves the source view with its layout text instead of showing " 发布"
        // alone.
        if (!TextUtils.isEmpty(mBulletinBean.getSender())) {
            mSource.setText(mBulletinBean.getSender() + " 发布");
        }
        mTime.setText(mBulletinBean.getSendtime());
        // Setting 9999 lines overrides any maxLines from the layout, so long bulletins are not cut
        // short.
        mContent.setMaxLines(9999);
        // Existing <br/> and <br /> tags are removed, <p> openings are dropped, and </p> becomes
        // </br>. For example, <p>a</p><p>b</p> becomes a</br>b</br>. replaceAll takes a regex, but
        // these patterns contain no special characters. Jsoup.clean with Whitelist.basic then
        // strips tags and attributes outside that list before Html.fromHtml builds styled text.
        Spanned spanned = Html.fromHtml(Jsoup.clean(mBulletinBean.getContent().
                replaceAll("<br/>", "").
                replaceAll("<br />","").
                replaceAll("</p>","</br>").
                replaceAll("<p>","")
                , Whitelist.basic()));
        mContent.setText(spanned);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Needed because the dialog is non-cancelable. Back dismisses, and every key still reaches
        // super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }
}
