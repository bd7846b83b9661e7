package com.lanrenia.sdk.market.app.popup;

import android.content.Context;
import android.view.View;

import com.lanrenia.sdk.market.app.dialog.UpdateDialog;

/**
 * line B 的更新弹窗，同 UpdateDialog
 */
public class UpdateDialog2 extends UpdateDialog {

    public UpdateDialog2(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }
}
