/*
 * Shows a themed notice dialog with a title, HTML content, a close icon that dismisses it, and a
 * "no more show" area whose click goes to the OnNoticeListener given at construction. Title,
 * content and listener are stored by the constructor and only applied in onCreate, where each view
 * is looked up through AppContext by resource name. Clicking the "no more show" area does not
 * dismiss the dialog; it only calls the listener.
 */
package com.lanrenia.sdk.market.app.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.market.util2.AppContext;

public class FloatNoticeDialog extends Dialog {
    /**
     * 对话框监听事件
     */
    private OnNoticeListener listener = null;
    private String title;
    private String content;

    /**
     * Takes a resolved theme id; the public constructor reaches it by looking up the
     * "MixSDK_Dialog" style through AppContext.
     */
    private FloatNoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The listener must be non-null, because the "no more show" click calls it with no check.
     */
    public FloatNoticeDialog(Context context, String title, String content, OnNoticeListener listener) {
        this(context, AppContext.style("MixSDK_Dialog"));
        this.listener = listener;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppContext.layout("mix_dialog_float"));
        TextView titleTv = (TextView) findViewById(AppContext.id("mix_dialog_float_title_tv"));
        TextView contentTv = (TextView) findViewById(AppContext.id("mix_dialog_float_content_tv"));
        View noMoreShowLl = findViewById(AppContext.id("mix_dialog_float_no_more_show_ll"));
        View closeIv = findViewById(AppContext.id("mix_dialog_float_close_iv"));

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null title leaves the text view empty.
        titleTv.setText(title);
        // The content is parsed as HTML twice. The first pass turns escaped entities into literal
        // tags, and the second renders them. For example, "&lt;b&gt;hi&lt;/b&gt;" becomes
        // "<b>hi</b>" and then a bold "hi".
        contentTv.setText(Html.fromHtml(Html.fromHtml(content).toString()));

        noMoreShowLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call unless the listener dismisses it.
                listener.onNoMoreShow();
            }
        });

    }

    /**
     * 对话框监听接口
     */
    public interface OnNoticeListener {
        void onNoMoreShow();
    }
}
