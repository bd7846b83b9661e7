/*
 * Backs a ListView of red-packet tasks, drawing each row's claim button from the task status and
 * running a one-second countdown on the tasks' left_time. The constructor starts a self-reposting
 * Handler tick that lowers every positive left_time by one and refreshes the list, until no
 * positive value remains or stop() is called. A click on a claimable row stores the row in
 * targetPos, then calls either the direct-withdrawal or the reward request. Both callbacks hide
 * the progress dialog, show a toast and ask RedPacketFragment to reload the level or pay task
 * list, chosen by that row's type.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.redpacket.RedPacketFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;
import com.lanrenia.sdk.widget.dialog.DialogHelper;

import java.util.List;

public class LevelTaskAdapter extends BaseAdapter {
    private List<RedPacketTask> tasks;
    private Context mContext;
    /**
     * Set by stop(); once true, the countdown tick no longer reposts itself.
     */
    private boolean isClose = false;
    /**
     * Stays true while some task may still have time left; a tick clears it when a pass finds no
     * positive left_time, which ends the countdown.
     */
    private boolean isTimerExist = true;
    private Handler mHandler;
    /**
     * Row index of the last claim click; the network callbacks read this row's type when the
     * response arrives, not when the click happened.
     */
    private int targetPos;

    public LevelTaskAdapter(Context context, List<RedPacketTask> tasks, ListView listView) {
        this.tasks = tasks;
        this.mContext = context;

        // Handler() binds to the calling thread's Looper, so the adapter must be built on a thread
        // that has one; the ticks and notifyDataSetChanged then run on that same thread.
        runOnTimeThread(new Runnable() {
            @Override
            public void run() {
                // The next tick is posted before this one decrements, so the pass that first finds
                // nothing left has already queued one more tick, and that tick ends the chain.
                // Example: one task with left_time 2 is lowered at 1 s and 2 s, the 3 s tick
                // clears the flag, and the 4 s tick posts nothing.
                if (isTimerExist && !isClose) {
                    runOnTimeThread(this);
                }
                boolean isTimerEnd = true;
                for (int i = 0; i < tasks.size(); i++) {
                    // The task objects are changed in place, so the caller's list sees the new
                    // left_time too; each decrement also refreshes the list, which redraws the
                    // countdown text.
                    if (tasks.get(i).left_time > 0) {
                        tasks.get(i).left_time = tasks.get(i).left_time - 1;
                        notifyDataSetChanged();
                        isTimerEnd = false;
                    }
                }
                if (isTimerEnd) {
                    isTimerExist = false;
                }
            }
        });
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public RedPacketTask getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RedPacketTask gold = getItem(position);
        final RedPacketTask task = gold;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(RUtil
                            .layout("sdk7477_item_repacket_home")
                    , null);
            holder.coinTv = convertView.findViewById(RUtil.id("taks_item_coin_tv"));
            holder.desTv = convertView.findViewById(RUtil.id("taks_item_des_tv"));
            holder.taskBtn = convertView.findViewById(RUtil.id("taks_item_btn"));
            holder.directWithdrawalLl = convertView.findViewById(RUtil.id("direct_withdrawal_ll"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // a recycled row must not keep the claim listener of another task
        holder.taskBtn.setOnClickListener(null);
        int count = task.status;//1正在进行  2可领取  3已领取  0未开始
        if (count == 0) {
            holder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg1"));
            holder.taskBtn.setText("未解锁");
            holder.taskBtn.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
        } else if (count == 1) {//正在进行中
            holder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg3"));
            if (holder.isTimerFinish) {
                holder.taskBtn.setText("00:00:00");
            }
            holder.taskBtn.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_base_theme_color")));
            // A nonzero left_time is shown through TimeUtil.transformTime and changes with each
            // tick; at zero the row turns grey with the to-be-completed label until the status
            // changes.
            if (task.left_time != 0) {
                holder.taskBtn.setText(TimeUtil.transformTime(getItem(position).left_time));
            } else {
                holder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg1"));
                holder.taskBtn.setText("待完成");
                holder.taskBtn.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            }

        } else if (count == 2) {//可领取
            holder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg2"));
            holder.taskBtn.setText("待领取");
            holder.taskBtn.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_default_font_color")));
            // Only status 2 rows get a listener, so clicks on locked, running or claimed rows do
            // nothing.
            holder.taskBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    targetPos = position;
                    // A direct-withdrawal task shows the progress dialog before its request; the
                    // reward branch sends its request straight away.
                    if ("2".equals(task.is_direct_drawal)) {
                        showLoading();
                        directWithdrawal(task.id);
                    } else {
                        getTaskReward(task.id);
                    }
                }
            });
        } else if (count == 3) {//已领取
            holder.taskBtn.setBackgroundResource(RUtil.drawable("sdk7477_home_item_btn_bg1"));
            holder.taskBtn.setText("已领取");
            holder.taskBtn.setTextColor(mContext.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
        }

        // is_direct_drawal is dereferenced here, so it must not be null for any row, unlike the
        // null-tolerant check in the click handler.
        if (task.is_direct_drawal.equals("2")) {//是否设置了 直接提现开关
            holder.directWithdrawalLl.setVisibility(View.VISIBLE);
        } else {
            holder.directWithdrawalLl.setVisibility(View.GONE);
        }
        // The amount gets the yuan suffix, e.g. coin 5 is shown as "5元".
        holder.coinTv.setText(task.coin + "元");

        // The text is cleared explicitly so a recycled row never shows the previous task's
        // description.
        if (!TextUtils.isEmpty(task.des)) {
            holder.desTv.setText(task.des);
        } else {
            holder.desTv.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView coinTv;
        TextView desTv;
        Button taskBtn;
        boolean isTimerFinish = false;
        LinearLayout directWithdrawalLl;
    }

    /**
     * Each call makes a new Handler on the current thread's Looper and posts with a one-second
     * delay; this paces the countdown.
     */
    private void runOnTimeThread(Runnable runnable) {
        new Handler().postDelayed(runnable, 1000);
    }

    private void getTaskReward(String task_log_id) {
        HttpHelper.getInstance().getTaskReward(mContext, task_log_id, new HttpCallback<PublicBean>() {

            @Override
            public void onFailure(String message) {
                hideLoading();
                showToast(message);
            }

            @Override
            public void onSuccess(PublicBean bean) {
                hideLoading();
                showToast("领取成功");
                // The list that matches the claimed row's type is reloaded, "2" for level tasks
                // and "6" for pay tasks; other types get no reload.
                if (tasks.get(targetPos).type.equals("2")) {
                    RedPacketFragment.getLevelTask(mContext);
                } else if (tasks.get(targetPos).type.equals("6")) {
                    RedPacketFragment.getPayTask(mContext);
                }

            }

        });
    }

    /**
     * Same flow as getTaskReward, except that the success toast shows the message string returned
     * by the server.
     */
    private void directWithdrawal(String tasklogid) {
        HttpHelper.getInstance().directWithdrawal(mContext, tasklogid, new HttpCallback<String>() {

            @Override
            public void onFailure(String message) {
                hideLoading();
                showToast(message);
            }

            @Override
            public void onSuccess(String msg) {
                hideLoading();
                showToast(msg);
                if (tasks.get(targetPos).type.equals("2")) {
                    RedPacketFragment.getLevelTask(mContext);
                } else if (tasks.get(targetPos).type.equals("6")) {
                    RedPacketFragment.getPayTask(mContext);
                }
            }
        });
    }

    /**
     * The main-looper Handler is created on first use and then reused, so toasts are always shown
     * from the UI thread, whichever thread the HTTP callback runs on.
     */
    private void runOnUiThread(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }

    protected void showLoading() {
        DialogHelper.getInstance().showProgress(mContext, "加载中");
    }

    protected void hideLoading() {
        DialogHelper.getInstance().hideProgress();
    }

    private void showToast(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This only stops the rescheduling: a tick that is already posted still runs once, and nothing
     * sets the flag back.
     */
    public void stop() {
        isClose = true;
    }

}
