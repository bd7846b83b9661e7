/*
 * Shows the activity rules in a fixed-width dialog whose layout and title come from named
 * resources looked up through RUtil. The header close icon and the confirm button both just
 * dismiss it.
 */
package com.lanrenia.sdk.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;

/**
 *活动页面内显示活动规则
 */
public class ActivityRuleView extends YxkjBaseDialog implements View.OnClickListener {

    private ImageView closeIv;
    private TextView titleTv;
    private TextView confirmTv;

    public ActivityRuleView(Context context) {
        super(context);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_frag_activity_details";
    }

    @Override
    protected void initView() {
        // Widens the window to 315 dp, converted to pixels for the device's density. This must run
        // after the base dialog has a window, which initView can rely on.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) ViewUtils.dip2px(getContext(), 315.0f);
        getWindow().setAttributes(lp);
        titleTv = findViewById(RUtil.id("sdk_7477_head_title"));
        titleTv.setText(RUtil.string("sdk7477_activity_rule_title"));
        closeIv = findViewById(RUtil.id("sdk_7477_head_close"));
        closeIv.setOnClickListener(this);
        confirmTv = findViewById(RUtil.id("activity_details_confirm_btn"));
        // The confirm button gets its own anonymous listener, so the shared onClick only has to
        // recognise the close icon.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The close icon dismisses the dialog, as the confirm button does.
        if (view.getId() == RUtil.id("sdk_7477_head_close")) {
            dismiss();
        }
    }
}
