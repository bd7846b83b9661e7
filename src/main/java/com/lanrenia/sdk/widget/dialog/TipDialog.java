/*
 * Shows an icon with a short message in the shared sdk7477_dialog_tip layout. DialogHelper passes
 * in a success, warning or error drawable id. The constructor sets both values and onCreate
 * applies them, making the image view visible.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.util.RUtil;

public class TipDialog extends Dialog {
    private ImageView imageView;
    private TextView message;
    /**
     * These defaults last only through the theme-only constructor; the three-argument constructor
     * overwrites both mImageId and mText.
     */
    private int mImageId = RUtil.id("sdk7477_tip_msg");
    private String mText = "成功";
    private Context mContext;

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public TipDialog(Context context, int imageId, String text) {
        this(context, RUtil.style("SDK7477_Dialog"));
        this.mText = text;
        this.mImageId = imageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_tip"));
        imageView = (ImageView) findViewById(RUtil.id("sdk7477_tip_img"));
        imageView.setVisibility(View.VISIBLE);
        message = (TextView) findViewById(RUtil.id("sdk7477_tip_msg"));
        // mImageId is loaded with setImageResource, so the three-argument constructor must receive
        // a drawable resource id.
        imageView.setImageResource(mImageId);
        message.setText(mText);
    }


    @Override
    public void show() {
        super.show();
    }
    
}
