/*
 * Shows a non-cancelable update prompt with two buttons. The close button kills the current
 * process through Process.killProcess. The update button forwards its click to the listener from
 * the constructor and does not dismiss the dialog, so the prompt stays up unless the listener
 * closes it.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import com.lanrenia.sdk.market.util.RUtil;

public class UpdateDialog extends Dialog {

    private View.OnClickListener clickListener = null;

    private UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The listener must be non-null, because the update button calls it with no check.
     */
    public UpdateDialog(Context context, View.OnClickListener clickListener) {
        this(context, RUtil.style("MixSDK_Dialog"));
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("mix_dialog_update"));
        setCancelable(false);

        // Despite its name, refreshBtn holds the close button, which ends the process.
        View refreshBtn = findViewById(RUtil.id("mix_dialog_update_close_btn"));
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Process.killProcess(Process.myPid());
            }
        });
        View btn = findViewById(RUtil.id("mix_dialog_update_btn"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        });
    }

}
