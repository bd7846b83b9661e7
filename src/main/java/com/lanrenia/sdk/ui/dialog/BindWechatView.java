/*
 * Dialog that guides the user through binding their account to a WeChat official account. It
 * builds the instructions from the cached app info and shows the account name for copying. It
 * fetches welfare info into CacheHelper and registers itself as a cache observer from construction
 * until dismiss. When update receives state 3, it reads the cached welfare info and fills in the
 * account ID, which the copy button then uses. Buttons copy text to the clipboard, launch WeChat,
 * or close the dialog.
 */
package com.lanrenia.sdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

public class BindWechatView extends YxkjBaseDialog implements View.OnClickListener, Observer {

    private static final String TAG = "BindWechatDialog";

    private TextView ruleTv;
    private TextView titleTv;
    private ImageView closeIv;
    private EditText bindWxTitleEt;
    private EditText bindWxAccountEt;
    private Button titleButton;
    private Button accountButton;
    private Button bindWxBtn;
    /**
     * Only assigned in update on state 3. Until then it stays null, and the account copy button
     * reports failure.
     */
    private WelfareInfoBean welfareInfo;

    public BindWechatView(Context context) {
        super(context);
        // Registered here and removed in dismiss, so cache updates reach this dialog for as long
        // as it is shown.
        CacheHelper.getHelper().addObserver(this);
    }


    /**
     * Builds the rule text as HTML for Html.fromHtml. It inserts the official account name from
     * the cached app info and wraps the third rule in a red font tag.
     */
    private String getHtmlContent() {
        return "<html><body>"
                + "1.复制公众号“" + CacheHelper.getHelper().getmAppInfoBean().getPublic_accounts() + "”，前往微信搜索并关注；返回绑定说明复制下方的帐号ID，在公众号回复复制的帐号ID即可绑定。<br/>"
                + "2.奖励将通过公众号发放，取关将导致发放失败。<br/>"
                + "<font color=\"#DC3019\">3.为避免账号风险，请勿将账号ID告知他人。</font><br/>"
                + "</body></html>";
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_wechat_bind";
    }

    @Override
    public void dismiss() {
        // Unregisters before dismissing so the cache stops calling update on a closed dialog.
        CacheHelper.getHelper().removeObserver(this);
        super.dismiss();
    }


    @Override
    protected void initView() {
        ruleTv = findViewById(RUtil.id("bind_wechat_rule_details_tv"));
        ruleTv.setText(Html.fromHtml(getHtmlContent()));
        titleTv = findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText(RUtil.string("sdk7477_bind_wechat_title"));
        bindWxTitleEt = findViewById(RUtil.id("bind_wx_title"));
        bindWxAccountEt = findViewById(RUtil.id("bind_wx_account"));
        titleButton = findViewById(RUtil.id("bind_wx_title_btn"));
        accountButton = findViewById(RUtil.id("bind_wx_account_btn"));
        bindWxBtn = findViewById(RUtil.id("bind_wx_btn"));
        closeIv = findViewById(RUtil.id("sdk_7477_head_close"));
        titleButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        bindWxBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        // Starts the request before the fields are filled. Its result only goes into the cache,
        // not directly into any view.
        getWelfareInfo();

        bindWxTitleEt.setText(CacheHelper.getHelper().getmAppInfoBean().getPublic_accounts());
    }

    /**
     * On success the bean is cached; on failure the cached value is cleared to null. Either way,
     * this dialog's fields change only through a later update call.
     */
    private void getWelfareInfo() {
        HttpHelper.getInstance().getWelfareInfo(getContext(), new HttpCallback<WelfareInfoBean>() {
            @Override
            public void onSuccess(WelfareInfoBean info) {
                CacheHelper.getHelper().setWelfareInfo(info);
            }

            @Override
            public void onFailure(String error) {
                CacheHelper.getHelper().setWelfareInfo(null);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The close icon also comes here, so back and close both end in dismiss and so unregister
        // the observer.
        super.onBackPressed();
        dismiss();
    }

    /**
     * 复制到剪切板
     */
    @Override
    public void onClick(View view) {
        // The title button copies whatever the title field holds, trimmed, which initView set to
        // the official account name.
        if (view.getId() == RUtil.id("bind_wx_title_btn")) {
            ClipboardUtil.put(getContext(), bindWxTitleEt.getText().toString().trim());
            showToast("复制成功");
        } else if (view.getId() == RUtil.id("bind_wx_account_btn")) {
            // Copies the raw wechat_code, not the prefix-stripped text shown in the account field.
            if (welfareInfo != null && !TextUtils.isEmpty(welfareInfo.wechat_code)) {
                ClipboardUtil.put(getContext(), welfareInfo.wechat_code);
                showToast("复制成功");
            } else {
                showToast("复制失败");
            }
        } else if (view.getId() == RUtil.id("bind_wx_btn")) {
            openWx();
        } else if (view.getId() == RUtil.id("sdk_7477_head_close")) {
            onBackPressed();
        }
    }

    private void openWx() {
        // The launch intent is used only for its component. A fresh MAIN/LAUNCHER intent is then
        // built around it.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // WeChat not installed
        if (intent == null) {
            return;
        }
        Intent wxIntent = new Intent(Intent.ACTION_MAIN);
        wxIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets startActivity work even when the dialog's context is not an Activity.
        wxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wxIntent.setComponent(intent.getComponent());
        getContext().startActivity(wxIntent);
    }

    @Override
    public void update(int state) {
        LogUtils.i("update() called with: type = [" + state + "]");
        // Other states are ignored. The view work is posted to the UI thread so it is safe
        // whatever thread the cache notifies on.
        if (state == 3) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    welfareInfo = CacheHelper.getHelper().getWelfareInfo();
                    // The null check on the field covers an update that arrives before initView
                    // has found the views.
                    if (bindWxAccountEt != null && welfareInfo != null && !TextUtils.isEmpty(welfareInfo.wechat_code)) {
                        // Strips the "账号Id:" label so only the ID is shown. For example,
                        // "账号Id:12345" becomes "12345", while "12345" is shown unchanged.
                        if (welfareInfo.wechat_code.contains("账号Id:") || welfareInfo.wechat_code.startsWith("账号Id:")) {
                            bindWxAccountEt.setText(welfareInfo.wechat_code.replace("账号Id:", ""));
                        } else {
                            bindWxAccountEt.setText(welfareInfo.wechat_code);
                        }
                    }
                }
            });
        }

    }

}
