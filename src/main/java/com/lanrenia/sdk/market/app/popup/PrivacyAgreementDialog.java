/*
 * Shows a non-cancelable privacy consent dialog. Agree dismisses the dialog and then forwards the
 * click to the constructor's listener. Refuse either exits the process or shows a toast, depending
 * on the "refuse_privacy_exit" channel switch read from AppConfig. TextUtil2 highlights the
 * agreement title in the description text in #F59A23 and makes it a span whose click opens
 * WebActivity with the privacy URL under "WEB_URL". Views and the style are resolved through
 * AppContext by resource name.
 */
package com.lanrenia.sdk.market.app.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.market.app.WebActivity;
import com.lanrenia.sdk.market.startup.AppConfig;
import com.lanrenia.sdk.market.util2.AppContext;
import com.lanrenia.sdk.market.util2.TextUtil2;

public class PrivacyAgreementDialog extends Dialog {
    private View.OnClickListener clickListener = null;
    private String privacyUrl;

    private PrivacyAgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The listener must be non-null, because the agree click calls it with no check; url is only
     * validated when the link is clicked.
     */
    public PrivacyAgreementDialog(Context context, String url, View.OnClickListener clickListener) {
        this(context, AppContext.style("MixSDK_Dialog"));
        this.clickListener = clickListener;
        this.privacyUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppContext.layout("mix_dialog_privacy"));
        setCancelable(false);
        View refreshBtn = findViewById(AppContext.id("mix_tv_privacy_refuse"));
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据(融合)渠道拒绝隐私协议后:1.退出游戏 2.提示同意协议
                if (AppConfig.getInstance().getChannelSwitch("refuse_privacy_exit")) {
                    System.exit(0);
                } else {
                    Toast.makeText(getContext(), "需要同意协议才能继续游戏", Toast.LENGTH_SHORT).show();
                }
            }
        });
        View btn = findViewById(AppContext.id("mix_tv_privacy_agree"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already closing
                // whatever the listener then does.
                dismiss();
                clickListener.onClick(v);
            }
        });
        TextView describe = findViewById(AppContext.id("mix_tv_privacy_describe"));
        describe.setText(TextUtil2.highlightKeyWord("#F59A23", "请您在使用游戏前,务必仔细阅读、充分理解《服务及隐私政策协议》，当您点击同意按钮时，代表您已理解并同意签署协议。如您拒绝,将无法进入游戏。", "《服务及隐私政策协议》", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is rejected when it is null or empty, or when it is the literal text "1"
                // or "null". A rejected value appears in the toast, e.g. "1" gives a toast ending
                // in "1".
                if (!TextUtils.isEmpty(privacyUrl) && !privacyUrl.equals("1") && !privacyUrl.equals("null")) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("WEB_URL", privacyUrl);
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "隐私协议链接错误：" + privacyUrl, Toast.LENGTH_SHORT).show();
                }
            }
        }));
        // A pressed span's background is drawn in white instead of the default highlight color.
        describe.setHighlightColor(Color.parseColor("#FFFFFF"));
        // Without this movement method the highlighted span would not respond to taps.
        describe.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
