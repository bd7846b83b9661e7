/*
 * Spinner dialog with a message, used by DialogHelper.showProgress. The text comes from the
 * constructor; the theme-only constructor keeps the default loading text. onCreate binds the text
 * and makes the progress bar visible.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrenia.sdk.util.RUtil;

public class ProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private String mMessage = "正在加载";
    private TextView message;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ProgressDialog(Context context, String message) {
        this(context, RUtil.style("SDK7477_Dialog"));
        this.mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the sdk7477_dialog_tip layout with TipDialog, but here the progress bar is shown
        // instead of the image.
        setContentView(RUtil.layout("sdk7477_dialog_tip"));
        // Sets the window type to LAST_APPLICATION_WINDOW, the top of Android's application window
        // type range, before the views are bound.
        getWindow().setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
        progressBar = (ProgressBar) findViewById(RUtil.id("sdk7477_tip_progress"));
        progressBar.setVisibility(View.VISIBLE);
        message = (TextView) findViewById(RUtil.id("sdk7477_tip_msg"));
        message.setText(mMessage);
    }

}
