/*
 * Shows a non-cancelable dialog with a gift redemption code. Its confirm button copies the code to
 * the clipboard and toasts, while the header close button or the back key dismisses it. The
 * constructor stores the code and onCreate reads it, so it is fixed before the dialog is first
 * shown.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

public class GetCardSuccessDialog extends Dialog {
    private Context mContext;
    private String mCode;

    public GetCardSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * The theme comes from a named style resolved by RUtil. Chaining to the theme constructor
     * records the context later used for the clipboard and the toast.
     */
    public GetCardSuccessDialog(Context context, String code) {
        this(context, RUtil.style("SDK7477_Dialog"));
        this.mCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_gift_get_success"));
        // With cancelable off, back presses and outside touches do not dismiss by default. That is
        // why onKeyDown below dismisses explicitly on back.
        setCancelable(false);
        TextView code = (TextView) findViewById(RUtil.id("sdk7477_dialog_gift_code"));
        code.setText("礼包兑换码：" + mCode);
        TextView tipTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        tipTitle.setText(RUtil.string("sdk7477_tip_gift_success"));
        View submit = findViewById(RUtil.id("sdk7477_dialog_gift_get_ok"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying leaves the dialog open; the user closes it with the header button or the
                // back key.
                ClipboardUtil.put(mContext, mCode);
                ToastUtil.showShort(mContext, "已复制到剪贴板");
            }
        });
        View close = findViewById(RUtil.id("sdk_7477_head_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the back key dismisses. Every key, back included, still goes on to super.onKeyDown
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
    }
}
