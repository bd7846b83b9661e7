/*
 * A bottom-anchored dialog that shows withdrawal details, with a back arrow and a button that
 * opens BindWechatView. initView sizes the window and then wires the title bar. Pressing back, by
 * arrow or by system key, opens a new WithdrawalView before this dialog closes, so the two dialogs
 * replace each other rather than stack.
 */
package com.lanrenia.sdk.ui.withdrawal;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.ui.dialog.BindWechatView;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;

public class WithdrawalDetailsView extends YxkjBaseDialog {

    private TextView mTitle;
    private ImageView mIvBack;
    private ImageView mIvClose;

    private Button bindWechatBtn;

    public WithdrawalDetailsView(Context context) {
        super(context);
    }


    @Override
    protected String bindLayout() {
        return "sdk7477_frag_withdrawl_details";
    }

    protected int getTitle() {
        return RUtil.string("sdk7477_withdrawal_details_title");
    }


    @Override
    public void hide() {
        super.hide();
        dismiss();
    }

    protected void initTitleBar() {
        mTitle = (TextView) findViewById(RUtil.id("sdk_7477_head_title"));
        mTitle.getPaint().setFakeBoldText(true);
        mIvClose = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        // The close icon is hidden and the back icon shown, so this screen is left only through
        // back, which leads to the withdrawal dialog.
        mIvClose.setVisibility(View.GONE);
        mIvBack = (ImageView) findViewById(RUtil.id("sdk_7477_head_back"));
        mIvBack.setVisibility(View.VISIBLE);
        bindWechatBtn = (Button) findViewById(RUtil.id("bind_wechat_details_tv"));
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitleText(getTitle());

        bindWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a new BindWechatView and shows it on top of this dialog, which
                // stays open underneath.
                new BindWechatView(getContext()).show();
            }
        });

    }

    private void setTitleText(@StringRes int id){
        if (mTitle != null) {
            mTitle.setText(id);
        }
    }


    @Override
    protected void initView() {
        // Full width, a fixed height from ViewUtils.dip2px(700f) cast to int, and bottom gravity
        // pin the window to the bottom of the screen. setAttributes pushes the edited params back
        // to the window.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        int height = (int) ViewUtils.dip2px(getContext(), 700f);
        wmlp.width = ViewGroup.LayoutParams.FILL_PARENT;
        wmlp.height = height;
        wmlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wmlp);
        initTitleBar();



    }

    @Override
    public void onBackPressed() {
        // The replacement WithdrawalView is shown before this one goes, so one of the two dialogs
        // stays on screen. It registers itself with CacheHelper in its constructor and loads its
        // data again.
        new WithdrawalView(getContext()).show();
        super.onBackPressed();
        dismiss();
    }

}
