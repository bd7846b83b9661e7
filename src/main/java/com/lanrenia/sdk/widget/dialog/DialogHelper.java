/*
 * A process-wide singleton that builds and shows the SDK's dialogs: a progress spinner,
 * icon-plus-text tips, bulletin notices, generic two-button messages, gift-code results and the
 * phone-code flow. Only the progress dialog is kept in a field, so that hideProgress can reach it.
 * Every other dialog is created fresh on each call and dismisses itself. The phone-code path may
 * first show IdentifyCodeDialog. It then requests an SMS code through HttpHelper and, on success,
 * starts the caller's VerifyCDT countdown on the UI thread.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.VerifyCDT;

public class DialogHelper {
    /**
     * volatile is needed for the double-checked locking below, so that other threads never see a
     * reference to a partly constructed instance.
     */
    private static volatile DialogHelper INSTANCE;
    /**
     * Holds only the latest dialog from showProgress, because each call replaces the reference.
     * hideProgress therefore dismisses only the most recently shown one.
     */
    private ProgressDialog progressDialog;

    private DialogHelper() {
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static DialogHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (DialogHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DialogHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void showProgress(Context context, String message) {
        progressDialog = new ProgressDialog(context, message);
        progressDialog.show();
    }

    public void hideProgress() {
        // The null check covers hideProgress being called before any showProgress. The field is
        // never cleared, so later calls dismiss the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showTipSuccess(Context context, String message) {
        // The icon's drawable id is resolved by name through RUtil and passed to TipDialog as the
        // image to show. The warning and error variants differ only in that name.
        TipDialog dialog = new TipDialog(context, RUtil.drawable("sdk7477_tip_success"), message);
        dialog.show();
    }

    public void showTipWarning(Context context, String message) {
        TipDialog dialog = new TipDialog(context, RUtil.drawable("sdk7477_tip_warning"), message);
        dialog.show();
    }

    public void showTipError(Context context, String message) {
        TipDialog dialog = new TipDialog(context, RUtil.drawable("sdk7477_tip_error"), message);
        dialog.show();
    }

    /**
     * 显示验证码对话框
     */
    public void showIdentfyCodeDialog(final Context context, final String source, final VerifyCDT verifyCDT, final String phone) {
        // The captcha switch on the cached status bean picks the path. When true, the
        // image-captcha dialog is shown and the code request is sent only after the user confirms.
        // When false, the request goes out at once with an empty image code. Both branches cast
        // context to Activity, so the caller must pass an Activity.
        Log.d("图形验证码", "" + CacheHelper.getHelper().getmStatusBean().getCaptcha_switch());
        if (CacheHelper.getHelper().getmStatusBean().getCaptcha_switch()){
            new IdentifyCodeDialog(context, new IdentifyCodeDialog.OnConfirmListener() {
                @Override
                public void code(String code) {
                    sendCode((Activity) context, source, verifyCDT, phone, code);
                }
            }).show();
        } else {
            sendCode((Activity) context, source, verifyCDT, phone, "");
        }

    }

    /**
     * The HTTP callback is not assumed to run on the main thread, so both outcomes post through
     * runOnUiThread before toasting. A failure toasts the server's message. A success toasts and
     * starts verifyCDT, so the countdown begins only after the request succeeds.
     */
    private void sendCode(final Activity activity, String source, final VerifyCDT verifyCDT, String phone, String imgCode) {
        HttpHelper.getInstance().getPhoneCode(activity, source, phone, imgCode, new HttpCallback<String>() {
            @Override
            public void onFailure(final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(activity, msg);
                    }
                });
            }

            @Override
            public void onSuccess(String bean) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(activity, "验证码发送成功");
                        verifyCDT.startCDT();
                    }
                });
            }
        });
    }

    /**
     * 显示公告弹框
     * @param context
     * @param bulletinBean
     */
    public void showNoticeDialog(Context context, BulletinBean bulletinBean){
        new NoticeDialog(context,bulletinBean).show();
    }

    /**
     * 通用的信息弹框
     * @param context
     * @param title
     * @param Message
     * @param isHaveMessage
     * @param isHaveCancel
     * @param posTxt
     * @param navTxt
     * @param layoutName
     * @param listener
     */
    public void showMessageDialog(Context context, String title, String Message, boolean isHaveMessage,
                                  boolean isHaveCancel, String posTxt, String navTxt,String layoutName, MessageDialog.OnDialogClickListener listener) {
        // A pure pass-through. Layout choice, button visibility and the order of listener call and
        // dismissal are all handled inside MessageDialog.
        new MessageDialog(context, title, Message, isHaveMessage, isHaveCancel, posTxt, navTxt,layoutName, listener).show();
    }

    public void showGetCardSuccessDialog(Context context, String code) {
        GetCardSuccessDialog dialog = new GetCardSuccessDialog(context, code);
        dialog.show();
    }
}
