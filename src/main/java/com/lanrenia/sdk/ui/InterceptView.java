/*
 * Shows a dialog that cannot be cancelled, blocking the game when InitFragment rejects an emulator
 * or a device. It shows a hint followed by the device code in the theme color. From it the user
 * can copy the code, open ContactUsView or exit the app.
 */
package com.lanrenia.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.DeviceUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.welfaresdk.SPUtil;

public class InterceptView extends YxkjBaseDialog implements View.OnClickListener {

    private TextView tvTips,tvContactUs;
    private TextView tvCopy;
    private TextView tvExit;
    private String deviceNum;


    /**
     * The default is the emulator text. The two-argument constructor switches to the
     * device-anomaly text only for actionType "2"; any other value keeps the emulator text.
     */
    private String hint = "游戏暂不支持模拟器运行。若系统检测有误,请联系客服,上报您的错误编码:";

    public InterceptView(Context context) {
        super(context);
    }

    public InterceptView(Context context,String actionType) {
        super(context);
        if (actionType.equals("2")){
            hint = "设备异常，请联系客服上报您的错误编码：";
        }else{
            hint = "游戏暂不支持模拟器运行。若系统检测有误,请联系客服,上报您的错误编码:";
        }

    }

    /**
     * deviceNum may be empty here; getTipsContent fills it in when the view is built.
     */
    public InterceptView(Context context, String actionType,String deviceNum){
        this(context,actionType);
        this.deviceNum = deviceNum;

    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_intercept";
    }

    @Override
    protected void initView() {
        // Neither back nor an outside tap dismisses the dialog, so exit is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tvTips = (TextView) bindViewId("tv_tips");
        tvCopy = (TextView) bindViewId("tv_copy");
        tvExit = (TextView) bindViewId("tv_exit");
        tvContactUs = (TextView)bindViewId("tv_contact_us");
        tvContactUs.setOnClickListener(this);

        tvTips.setText(getTipsContent());

        tvExit.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (isThisView(view, tvCopy)) {
            copyDeviceNum();
        } else if (isThisView(view, tvExit)) {
            Util.exitApp(getContext());
        }else if(isThisView(view,tvContactUs)){
            ContactUsView contactUsView= new ContactUsView(getContext());
            contactUsView.show();

        }
    }

    private CharSequence getTipsContent() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(RUtil.color("sdk7477_color_base_theme")));

        // An empty code falls back to the stored UNIQUEID, or to the Android unique ID when none
        // is stored. The field is overwritten, so copying later uses the same shown value.
        if (TextUtils.isEmpty(deviceNum)){
            deviceNum = SPUtil.get(getContext(), "UNIQUEID", DeviceUtil.getAndroidUniqueID(getContext()));
        }
        SpannableString spannedUniqueId = new SpannableString(deviceNum);
        // The span covers only the appended code, so the hint keeps its default color.
        spannedUniqueId.setSpan(colorSpan, 0, spannedUniqueId.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(spannedUniqueId);
        return ssb;
    }

    private void copyDeviceNum() {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the code exactly as getTipsContent resolved it in initView.
        ClipData clip = ClipData.newPlainText("Text", deviceNum);
        cmb.setPrimaryClip(clip);
        ToastUtil.showShort(getContext(), "复制成功");
    }

}
