/*
 * Non-cancelable real-name prompt with two choices. Closing terminates the whole process, while
 * the real-name button dismisses the dialog and then hands the click to the listener supplied at
 * construction.
 */
package com.lanrenia.sdk.ui.dialog;

import android.content.Context;
import android.view.View;

import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;

public class RealNameTipsView extends YxkjBaseDialog {

    private final View.OnClickListener realNameClickListener;

    public RealNameTipsView(Context context, View.OnClickListener listener) {
        super(context);
        this.realNameClickListener = listener;
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_real_name_tips";
    }

    @Override
    protected void initView() {
        setCancelable(false);
        findViewById(RUtil.id("sdk7477_close_btn")).setOnClickListener(v -> System.exit(0));
        findViewById(RUtil.id("sdk7477_real_name_btn")).setOnClickListener(v -> {
            dismiss();
            // Runs after dismiss, so the listener can open its next screen without this dialog on
            // top.
            realNameClickListener.onClick(v);
        });
    }

}
