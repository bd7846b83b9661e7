/*
 * Shows a dialog with the description of one reward task and lets the user claim it. The open
 * button shows a progress indicator, chooses one of two server calls based on the item's
 * is_direct_drawal flag, and closes the dialog without waiting for the response. Either callback
 * then hides the progress indicator and shows a toast. The reward item must be supplied before
 * initView runs, because its des, id, coin and flag are all read from there on.
 */
package com.lanrenia.sdk.ui.reward;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.RoleTaskStatusBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

/**
 * des:开启红包页面
 */
public class CreateRoleRewardView extends YxkjBaseDialog {
    private Context mContext;
    private Button open;
    private TextView description;
    private ImageView close;
    /**
     * reward  返回的数据实体
     */
    private RoleTaskStatusBean.TaskItem rewardItem;

    public CreateRoleRewardView(Context _mContext) {
        super(_mContext);
        this.mContext = _mContext;
    }

    /**
     * Only this constructor sets rewardItem, and initView and both callbacks dereference it, so
     * the dialog has to be built this way to be shown.
     */
    public CreateRoleRewardView(Context _mContext, RoleTaskStatusBean.TaskItem rewardItem) {
        super(_mContext);
        this.mContext = _mContext;
        this.rewardItem = rewardItem;
    }

    /**
     * On success the toast is built from rewardItem.coin, and the server's message string is
     * ignored. On failure the server's message is shown as is. Both paths hide the progress
     * indicator that the open button showed.
     */
    private void directWithdrawal(String task_id) {
        HttpHelper.getInstance().directWithdrawal(mContext, task_id, new HttpCallback<String>() {
            @Override
            public void onSuccess(String message) {
                hideLoading();
                String msg = "恭喜获得" + rewardItem.coin + "元红包，请到\"我的\"红包查看";
                showToast(msg);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * Same flow as directWithdrawal, but through the task-reward endpoint; the returned PublicBean
     * is not read, and the toast amount again comes from rewardItem.coin.
     */
    private void getTaskReward(String task_id) {
        HttpHelper.getInstance().getTaskReward(mContext, task_id, new HttpCallback<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                hideLoading();
                String msg = "恭喜获得" + rewardItem.coin + "元红包，请到\"我的\"红包查看";
                showToast(msg);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_create_role_reward";
    }

    @Override
    protected void initView() {
        open = findViewById(RUtil.id("create_role_open_btn"));
        description = findViewById(RUtil.id("create_role_reward_tv"));
        close = findViewById(RUtil.id("create_role_close_iv"));
        description.setText(rewardItem.des);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Only the exact string "2" selects direct withdrawal; any other value, including
                // null, goes to getTaskReward, since "2".equals(null) is false.
                if ("2".equals(rewardItem.is_direct_drawal)) {
                    directWithdrawal(rewardItem.id);
                } else {
                    getTaskReward(rewardItem.id);
                }
                // The dialog closes right after the request is sent. The progress indicator
                // belongs to the DialogHelper singleton rather than this dialog, so it stays up
                // until a callback calls hideLoading.
                dismiss();
            }
        });
    }

    protected void showLoading() {

        // The progress indicator is held by the DialogHelper singleton, so each showLoading needs
        // a matching hideLoading, done here in the request callbacks.
        DialogHelper.getInstance().showProgress(mContext, "加载中");
    }

    protected void hideLoading() {

        DialogHelper.getInstance().hideProgress();
    }

}
