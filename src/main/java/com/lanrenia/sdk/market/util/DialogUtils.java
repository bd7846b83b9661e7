/*
 * Builds a modal loading dialog from a named style and layout.
 */
package com.lanrenia.sdk.market.util;

import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

    /**
     * 创建加载对话框
     *
     * @param context               上下文
     * @return 对话框
     */
    @SuppressWarnings("deprecation")
    public static Dialog createLoadingDialog(Context context) {
        Dialog dlg = new Dialog(context, RUtil.style("MixSDK_Loading_Dialog"));
        // Touches outside the dialog do not dismiss it. Back-key cancelling stays at the Dialog
        // default.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(RUtil.layout("mix_dialog_loading"));
        return dlg;
    }
}
