/*
 * Base dialog whose layout is chosen by resource name. onCreate resolves bindLayout through
 * RUtil.layout, sets it as content, allows cancelling on an outside touch and then calls initView,
 * where subclasses look up views with bindViewId. runOnUiThread and showToast queue their work on
 * the main looper.
 */
package com.lanrenia.sdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.lanrenia.sdk.util.RUtil;

public abstract class YxkjBaseDialog extends Dialog {

    private Handler mHandler;

    View rootView;

    public YxkjBaseDialog(Context context) {
        // This constructor applies the SDK's normal dialog style, resolved by name; the
        // three-argument constructor passes no theme of its own.
        super(context, RUtil.style("sdk7477_normalDialog"));
    }

    public YxkjBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected YxkjBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getContext(), RUtil.layout(bindLayout()), null);
        setContentView(rootView);
        // Set after the content and before initView, so a subclass can change it again in
        // initView.
        setCanceledOnTouchOutside(true);
        initView();
    }

    protected boolean isThisView(View view, View vi) {
        // Compares ids, not identity: a null view gives false, and two distinct views sharing an
        // id count as the same, including two views that both have no id.
        if (view == null || vi == null) return false;
        return view.getId() == vi.getId();
    }

    protected abstract String bindLayout();

    protected <T extends View> T bindViewId(String resName) {
        // Works only after onCreate has set the content view.
        return (T) findViewById(RUtil.id(resName));
    }

    protected abstract void initView();

    protected void runOnUiThread(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }

    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
