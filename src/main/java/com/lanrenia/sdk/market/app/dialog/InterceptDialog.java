/*
 * Shows a non-cancelable dialog with a tips message and an exit button that ends the whole process
 * with System.exit(0). Because back presses and outside touches cannot close it, the dialog itself
 * offers no way to continue.
 */
package com.lanrenia.sdk.market.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.market.util.RUtil;

public class InterceptDialog extends Dialog {
    /**
     * Starts as an empty string; the public constructor overwrites it with whatever is passed,
     * including null.
     */
    private String tips = "";

    private InterceptDialog(Context context, int theme) {
        super(context, theme);
    }

    public InterceptDialog(Context context, String tips) {
        this(context, RUtil.style("MixSDK_Dialog"));
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("mix_dialog_intercept"));
        // Back presses and outside touches are ignored, so the exit button is the dialog's only
        // control.
        this.setCancelable(false);
        TextView tipsText = (TextView) findViewById(RUtil.id("mix_intercept_tips_tv"));
        tipsText.setText(tips);
        findViewById(RUtil.id("mix_intercept_exit_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });
    }

}
