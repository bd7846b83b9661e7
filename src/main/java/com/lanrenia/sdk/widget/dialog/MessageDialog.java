/*
 * Generic non-cancelable message dialog. Its layout is named by the caller, and it shows a title,
 * optional message text, a positive button and an optional negative button. The constructor stores
 * every value and onCreate binds them. Either button first calls the matching
 * OnDialogClickListener method and then dismisses.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.util.RUtil;

/**
 * <p>通用的消息弹框
 */

public class MessageDialog extends Dialog {
    private Context mContext;
    /**
     * Looked up from the caller-named layout. That layout must contain all four ids plus
     * sdk7477_dialog_message_view, since none of the lookups is null-checked.
     */
    private TextView TvClose, TvAgain, TvTitle, TvMessage;
    /**
     * Must be non-null by the time either button is pressed; both handlers call it directly.
     */
    public OnDialogClickListener mClickListener;
    private String mTitle, mMessage, mPosTxt, mNavTxt;
    private boolean mIsHaveMessage;
    private boolean mIsHaveCancel;
    private String layoutName;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * 自定义的消息弹框
     *
     * @param context
     * @param title
     * @param Message
     * @param isHaveMessage
     * @param isHaveCancel
     * @param posTxt
     * @param navTxt
     * @param layoutName
     * @param clickListener
     */
    public MessageDialog(Context context, String title, String Message, boolean isHaveMessage, boolean isHaveCancel,
                         String posTxt, String navTxt, String layoutName, OnDialogClickListener clickListener) {
        this(context, RUtil.style("SDK7477_Dialog"));
        this.mTitle = title;
        this.mMessage = Message;
        this.mIsHaveMessage = isHaveMessage;
        this.mIsHaveCancel = isHaveCancel;
        this.mPosTxt = posTxt;
        this.mNavTxt = navTxt;
        this.mClickListener = clickListener;
        this.layoutName = layoutName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutName is resolved only here, so a wrong name surfaces when the dialog is first
        // shown, not when it is constructed.
        setContentView(RUtil.layout(layoutName));
        setCancelable(false);
        TvAgain = (TextView) findViewById(RUtil.id("sdk7477_dialog_message_again"));
        TvTitle = (TextView) findViewById(RUtil.id("sdk7477_dialog_message_title"));
        TvMessage = (TextView) findViewById(RUtil.id("sdk7477_dialog_message_message"));
        TvClose = (TextView) findViewById(RUtil.id("sdk7477_dialog_message_close"));
        // This only ever makes the message visible. When the flag is false, the view keeps
        // whatever visibility the layout declares, and its text is still set below.
        if (mIsHaveMessage) {
            TvMessage.setVisibility(View.VISIBLE);
        }
        // When the flag is false, TvClose keeps its layout visibility, while the view
        // sdk7477_dialog_message_view is explicitly set to GONE.
        if (mIsHaveCancel) {
            TvClose.setVisibility(View.VISIBLE);
            findViewById(RUtil.id("sdk7477_dialog_message_view")).setVisibility(View.VISIBLE);
        } else {
            findViewById(RUtil.id("sdk7477_dialog_message_view")).setVisibility(View.GONE);
        }
        TvTitle.setText(mTitle);
        TvMessage.setText(mMessage);
        TvClose.setText(mNavTxt);
        TvAgain.setText(mPosTxt);

        TvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it executes while the dialog is still
                // showing.
                mClickListener.onNavClick();
                dismiss();
            }
        });

        TvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onPosClick();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnDialogClickListener {
        void onNavClick();

        void onPosClick();
    }
}
