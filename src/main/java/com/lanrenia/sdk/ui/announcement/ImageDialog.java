/*
 * Non-cancelable dialog that shows one announcement image downloaded from imageUrl. onCreate sets
 * the layout and binds views in initView before it starts the download, because the callback
 * writes into ivNotice. Tapping the image opens jumpUrl through an ACTION_VIEW intent, and the
 * close button dismisses the dialog. Every dismiss also calls the optional listener's onFinish.
 * The "don't remind today" checkbox writes a date string to SPUtil under IS_BULLETIN_SHOW, or
 * removes it.
 */
package com.lanrenia.sdk.ui.announcement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lanrenia.sdk.cache.Utils;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.InitFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageDialog extends Dialog implements View.OnClickListener {

    private CheckBox dontReminds;
    private ImageView ivNotice;
    private ImageView ivClose;
    private String imageUrl;
    private String jumpUrl;

    /**
     * Null when the three-argument constructor is used; dismiss then notifies nobody.
     */
    private InitFragment.NoticeActionListener noticeActionListener;

    public ImageDialog(@NonNull Context context, String imageUrl, String jumpUrl) {
        super(context, RUtil.style("SDK7477_Dialog"));
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
    }

    public ImageDialog(@NonNull Context context, String imageUrl, String jumpUrl, InitFragment.NoticeActionListener noticeActionListener) {
        super(context, RUtil.style("SDK7477_Dialog"));
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        this.noticeActionListener = noticeActionListener;
    }

    /**
     * Fetches the image bytes through HttpHelper. A null URL skips the request, and the image view
     * keeps whatever the layout gave it.
     */
    private void getImage() {
        if (imageUrl == null)
            return;

        HttpHelper.getInstance().get_videntify_img(imageUrl, new HttpCallback<byte[]>() {

            @Override
            public void onFailure(String s) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("公告图片加载失败~");
                    }
                });
            }

            @Override
            public void onSuccess(byte[] data) {
                // The bytes are decoded on the callback's thread; only setting the bitmap is
                // posted to the UI thread.
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivNotice.setImageBitmap(bm);
                    }
                });

            }
        });
    }

    private void initView() {
        ivNotice = (ImageView) findViewById(RUtil.id("iv_notice"));
        ivClose = (ImageView) findViewById(RUtil.id("iv_close"));
        dontReminds = (CheckBox) findViewById(RUtil.id("sdk7477_dont_reminds_today"));
        ivClose.setOnClickListener(this);
        ivNotice.setOnClickListener(this);

        dontReminds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When checked, today's date is saved as day/month/year, with two digits each for
                // day and month and four for the year. Unchecking removes the key again.
                if (b) {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    String str = format.format(new Date());
                    SPUtil.save(getContext(), "IS_BULLETIN_SHOW", str);
                } else {
                    SPUtil.remove(getContext(), "IS_BULLETIN_SHOW");
                }
            }
        });
    }

    private void jumpUrl() {
        // A null or empty jumpUrl makes a tap on the image do nothing.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;

        }
        Uri uri = Uri.parse(jumpUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(intent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener runs after the window is gone, whether dismiss came from the close button
        // or from any other caller.
        if (noticeActionListener != null) {
            noticeActionListener.onFinish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (view.getId() == ivNotice.getId()) {
            jumpUrl();
        } else if (id == ivClose.getId()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_notice_image"));
        // Back presses and outside touches cannot close it, so only the close button or a direct
        // dismiss call ends it and reaches onFinish.
        setCancelable(false);
        initView();
        getImage();
    }

}
