/*
 * Shows a themed dialog with a title, HTML content, a close icon that dismisses it, and a "no more
 * show" area whose click goes to the listener passed to the public constructor. Title, content and
 * listener are stored by the constructor and only applied in onCreate, where each view is looked
 * up through RUtil by resource name. Clicking the "no more show" area does not dismiss the dialog;
 * it only calls the listener.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.market.util.RUtil;

public class FloatDialog extends Dialog {
    /**
     * 对话框监听事件
     */
    private OnFloatNoMoreShowListener floatNoMoreShowListener = null;
    private String title;
    private String content;

    /**
     * Takes a resolved theme id; the public constructor reaches it by looking up the
     * "MixSDK_Dialog" style by name.
     */
    private FloatDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The listener must be non-null, because the "no more show" click calls it with no check.
     */
    public FloatDialog(Context context, String title, String content, OnFloatNoMoreShowListener floatNoMoreShowListener) {
        this(context, RUtil.style("MixSDK_Dialog"));
        this.floatNoMoreShowListener = floatNoMoreShowListener;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("mix_dialog_float"));
        TextView titleTv = (TextView) findViewById(RUtil.id("mix_dialog_float_title_tv"));
        TextView contentTv = (TextView) findViewById(RUtil.id("mix_dialog_float_content_tv"));
        View noMoreShowLl = findViewById(RUtil.id("mix_dialog_float_no_more_show_ll"));
        View closeIv = findViewById(RUtil.id("mix_dialog_float_close_iv"));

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
                floatNoMoreShowListener.floatNoMoreShow();
            }
        });

    }

    /**
     * 对话框监听接口
     */
    public interface OnFloatNoMoreShowListener {
        void floatNoMoreShow();
    }
}
