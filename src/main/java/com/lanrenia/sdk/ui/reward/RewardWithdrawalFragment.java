/*
 * Shows the player's reward balance with two switchable lists: one of received rewards and
 * withdrawals, and one of rewards the player sent. initView starts three HttpHelper requests
 * through initData. Their callbacks write results into CacheHelper and never touch the views. The
 * fragment registers itself as a CacheHelper observer, and update(type) reads the beans back from
 * the cache and rebuilds the matching list on the UI thread. A successful withdrawal reruns
 * initData so the balance and lists refresh the same way. Each sent-reward row can fetch that
 * reward's details and open SendLogFragment with them.
 */
package com.lanrenia.sdk.ui.reward;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.RewardListBean;
import com.lanrenia.sdk.net.bean.RewardWithdrawalBean;
import com.lanrenia.sdk.net.bean.SendLogBean;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.AvatarAdapter;
import com.lanrenia.sdk.ui.base.BaseFullScreenFragment;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportActivity;
import com.lanrenia.sdk.ui.dialog.BindWechatView;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.List;

public class RewardWithdrawalFragment extends BaseFullScreenFragment implements Observer, View.OnClickListener {
    /**
     * Each tab has a plain label and a "choose" twin shown when the tab is selected; onClick
     * always shows exactly one view of each pair.
     */
    private TextView nicknameTv, amountTv, recordTv, getRecordTv, bannerTv, recordChooseTv, getRecordChooseTv;
    private Button withdrawalBtn;
    private ListView rewardLogLv, rewardRecordLv;
    private FrameLayout withdrawalFl;
    /**
     * Both beans are assigned only inside update's UI-thread runnables, from whatever CacheHelper
     * holds at that moment.
     */
    private RewardWithdrawalBean data;
    private SendLogBean logData;

    /**
     * Registration happens at construction and is undone only by removeObserver in onDestroy.
     */
    public RewardWithdrawalFragment() {
        CacheHelper.getHelper().addObserver(this);
    }

    /**
     * The three requests run independently, with no ordering between their callbacks. A failed
     * reward-log request only logs, so the cached withdrawal bean keeps its old value. Failed
     * welfare or send-log requests store null, which makes onClick show the loading toast and
     * makes update case 12 skip.
     */
    private void initData() {
        HttpHelper.getInstance().getRewardLog(getContext(), new HttpCallback<RewardWithdrawalBean>() {
            @Override
            public void onFailure(String msg) {
                LogUtils.e(msg);
            }

            @Override
            public void onSuccess(RewardWithdrawalBean data) {
                CacheHelper.getHelper().setWithdrawalBean(data);
            }
        });
        HttpHelper.getInstance().getWelfareInfo(getContext(), new HttpCallback<WelfareInfoBean>() {
            @Override
            public void onFailure(String msg) {
                CacheHelper.getHelper().setWelfareInfo(null);
            }

            @Override
            public void onSuccess(WelfareInfoBean data) {
                CacheHelper.getHelper().setWelfareInfo(data);
            }
        });
        HttpHelper.getInstance().getSendLog(getContext(), new HttpCallback<SendLogBean>() {
            @Override
            public void onFailure(String msg) {
                CacheHelper.getHelper().setSendLogBean(null);
            }

            @Override
            public void onSuccess(SendLogBean data) {
                CacheHelper.getHelper().setSendLogBean(data);
            }
        });
    }

    public static RewardWithdrawalFragment newInstance() {
        RewardWithdrawalFragment fragment = new RewardWithdrawalFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Resources are looked up by name through RUtil at runtime, so a renamed layout or string
        // breaks only at runtime.
        return RUtil.layout("sdk7477_frag_reward");
    }

    @Override
    protected int getTitle() {
        return RUtil.string("sdk7477_reward_page_title");
    }

    @Override
    protected void initView() {
        nicknameTv = findViewById(RUtil.id("withdrawal_wx_nickname"));
        amountTv = findViewById(RUtil.id("withdrawal_wx_amount"));
        withdrawalBtn = findViewById(RUtil.id("reward_withdrawal_btn"));
        withdrawalBtn.setOnClickListener(this);
        // Assumes CacheHelper already holds game role info when the view is built.
        nicknameTv.setText(CacheHelper.getHelper().getGameRoleInfo().getGameRoleName());
        rewardLogLv = findViewById(RUtil.id("reward_log_lv"));
        rewardRecordLv = findViewById(RUtil.id("reward_record_lv"));
        getRecordTv = findViewById(RUtil.id("sdk7477_withdrawal_get_record_tv"));
        getRecordChooseTv = findViewById(RUtil.id("sdk7477_withdrawal_get_record_choose_tv"));
        recordTv = findViewById(RUtil.id("sdk7477_withdrawal_record_tv"));
        recordChooseTv = findViewById(RUtil.id("sdk7477_withdrawal_record_choose_tv"));
        getRecordTv.setOnClickListener(this);
        recordTv.setOnClickListener(this);
        withdrawalFl = findViewById(RUtil.id("sdk7477_withdrawal_fl"));
        bannerTv = findViewById(RUtil.id("sdk7477_withdrawal_record_banner_tv"));
        // Called after every view is assigned, because update may touch these views as soon as a
        // response is cached.
        initData();
    }

    @Override
    public void onClick(View v) {
        // The ids come from RUtil calls at runtime rather than compile-time constants, so this
        // uses an if-chain where a switch could not be used.
        if (v.getId() == RUtil.id("reward_withdrawal_btn")) {
            // Null covers both a welfare request still in flight and one that failed, since the
            // failure path also stores null.
            if (CacheHelper.getHelper().getWelfareInfo() == null) {
                showToast("正在加载数据。。。");
            } else {
                if (CacheHelper.getHelper().getWelfareInfo().isBindWeChat()) {
                    // No amount is passed from this screen; the request carries only the context
                    // and the callback.
                    HttpHelper.getInstance().rewardWithdrawal(getContext(), new HttpCallback<String>() {
                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            showToast("提现成功");
                            // Reloads all three data sets so the new balance and log entry arrive
                            // through update.
                            initData();
                        }
                    });
                } else {
                    showToast("请先绑定微信");
                    // Opens the binding dialog right after the toast.
                    new BindWechatView(getContext()).show();
                }
            }
        } else if (v.getId() == RUtil.id("sdk7477_withdrawal_get_record_tv")) {
            // "Get record" tab: shows the reward log, the withdrawal panel and the banner, and
            // hides the sent-reward list.
            getRecordTv.setVisibility(View.GONE);
            getRecordChooseTv.setVisibility(View.VISIBLE);
            recordTv.setVisibility(View.VISIBLE);
            recordChooseTv.setVisibility(View.GONE);
            withdrawalFl.setVisibility(View.VISIBLE);
            bannerTv.setVisibility(View.VISIBLE);
            rewardLogLv.setVisibility(View.VISIBLE);
            rewardRecordLv.setVisibility(View.GONE);
        } else if (v.getId() == RUtil.id("sdk7477_withdrawal_record_tv")) {
            // "Record" tab: the mirror image of the branch above. It shows the sent-reward list
            // and hides the withdrawal panel and banner.
            getRecordTv.setVisibility(View.VISIBLE);
            getRecordChooseTv.setVisibility(View.GONE);
            recordTv.setVisibility(View.GONE);
            recordChooseTv.setVisibility(View.VISIBLE);
            withdrawalFl.setVisibility(View.GONE);
            bannerTv.setVisibility(View.GONE);
            rewardLogLv.setVisibility(View.GONE);
            rewardRecordLv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no later cache change calls update on a
        // destroyed fragment.
        CacheHelper.getHelper().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(int type) {
        switch (type) {
            // withdrawal data changed
            case 9:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        data = CacheHelper.getHelper().getWithdrawalBean();
                        // An empty current_money shows "0.00"; a value such as "12.50" is shown
                        // as-is.
                        amountTv.setText(TextUtils.isEmpty(data.current_money)?"0.00":data.current_money);
                        // A new adapter is set only when there are entries. An empty list leaves
                        // any earlier adapter and its rows on screen.
                        if (data.logs.size() > 0) {
                            RewardLogsAdapter adapter = new RewardLogsAdapter(getContext(), data.logs);
                            rewardLogLv.setAdapter(adapter);
                        }
                    }
                });
                break;
            // send log changed
            case 12:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logData = CacheHelper.getHelper().getSendLogBean();
                        // Null here means the send-log request failed, because its failure path
                        // stores null.
                        if (logData != null) {
                            if (logData.logs.size() > 0) {
                                // The host activity is passed because SendLogAdapter needs a
                                // SupportActivity to start the detail fragment.
                                SendLogAdapter adapter = new SendLogAdapter(_mActivity, logData);
                                rewardRecordLv.setAdapter(adapter);
                            }
                        }
                    }
                });
                break;
        }
    }


    /**
     * Binds received-reward and withdrawal entries to rows. It wraps the given list directly, so
     * its count follows that list.
     */
    public static class RewardLogsAdapter extends BaseAdapter {
        private List<RewardWithdrawalBean.Log> data;
        private Context mContext;

        public RewardLogsAdapter(Context context, List<RewardWithdrawalBean.Log> data) {
            this.data = data;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public RewardWithdrawalBean.Log getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, because entries carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RewardWithdrawalBean.Log item = getItem(position);
            ViewHolder viewHolder;
            // Holder pattern: views are looked up once per inflated row and reused through the tag
            // on recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(RUtil.layout("sdk7477_item_redpacket"), null);
                viewHolder = new ViewHolder();
                viewHolder.iconIv = convertView.findViewById(RUtil.id("avatar_iv"));
                viewHolder.titleTv = convertView.findViewById(RUtil.id("rolename_tv"));
                viewHolder.timeTv = convertView.findViewById(RUtil.id("time_tv"));
                viewHolder.moneyTv = convertView.findViewById(RUtil.id("money_tv"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Type "2" renders as a packet from the sender, with a plus sign in red. Type "3"
            // renders as a withdrawal, with a minus sign in green. Any other type leaves the title
            // and amount texts as the inflated or recycled row already had them.
            if (item.type.equals("2")) {
                viewHolder.titleTv.setText(item.sender + "的红包");
                viewHolder.moneyTv.setText("+ " + item.money + "元");
                viewHolder.moneyTv.setTextColor(Color.RED);
            } else if (item.type.equals("3")) {
                viewHolder.titleTv.setText("提现");
                viewHolder.moneyTv.setText("- " + item.money + "元");
                viewHolder.moneyTv.setTextColor(Color.GREEN );
            }
            // Concatenating with "" turns create_time into a String, whatever its field type,
            // before formatting.
            viewHolder.timeTv.setText(TimeUtil.transformDateTime("" + item.create_time));
            // The avatar comes from the stored "avatar" preference, not from the entry, so every
            // row shows the same image.
            viewHolder.iconIv.setImageDrawable(mContext.getResources().getDrawable(
                    RUtil.drawable(AvatarAdapter.AvatarData.getInstance().getRes((Integer) SPUtil.get(mContext, "avatar", 7)))));
            return convertView;
        }

        public static class ViewHolder {
            ImageView iconIv;
            TextView titleTv, timeTv, moneyTv;
        }
    }

    /**
     * Binds the player's sent rewards. Each row's detail button loads that reward's breakdown and
     * opens it as a new fragment.
     */
    public static class SendLogAdapter extends BaseAdapter {
        private List<SendLogBean.Log> data;
        private SupportActivity context;

        public SendLogAdapter(SupportActivity context, SendLogBean data) {
            // Only the logs list is kept; getCount treats a null list as zero rows.
            this.data = data.logs;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public SendLogBean.Log getItem(int position) {
            if (data == null && data.get(position) == null)
                return new SendLogBean.Log();
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SendLogBean.Log item = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(RUtil.layout("sdk7477_item_send_log"), null);
                viewHolder = new ViewHolder();
                viewHolder.titleTv = convertView.findViewById(RUtil.id("send_log_rolename_tv"));
                viewHolder.dateTv = convertView.findViewById(RUtil.id("send_log_time_tv"));
                viewHolder.iconIv = convertView.findViewById(RUtil.id("send_log_avatar_iv"));
                viewHolder.detailBtn = convertView.findViewById(RUtil.id("send_log_details_tv"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An empty money value gives "打赏0元"; money "5" gives "打赏5元". An empty add_time shows a
            // fixed error text instead of a formatted date.
            viewHolder.titleTv.setText(TextUtils.isEmpty(item.money)?"打赏0元":"打赏" + item.money + "元");
            viewHolder.dateTv.setText(TextUtils.isEmpty(item.add_time)?"返回日期错误":TimeUtil.transformDateTime(item.add_time));
            // Copied into a final local so the anonymous listener can capture it. The listener is
            // replaced on every bind, so a recycled row always requests its current item's id.
            final String reward_id = item.id;

            viewHolder.detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without an id do nothing when tapped.
                    if(TextUtils.isEmpty(reward_id)) return;
                    HttpHelper.getInstance().getRewardList(context, reward_id, new HttpCallback<RewardListBean>() {
                        @Override
                        public void onFailure(final String msg) {
                            // The toast is posted to the main looper because Toast must be shown
                            // from the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("HTTP", "run: "+msg);
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(RewardListBean data) {
                            Log.d("test", "onSuccess() called with: data = [" + data + "]");
                            // Starts the detail screen through the SupportActivity, handing the
                            // bean to newInstance, which serializes it into arguments.
                            context.start(SendLogFragment.newInstance(data));
                        }
                    });
                }
            });
            viewHolder.iconIv.setImageDrawable(context.getResources().getDrawable(
                    RUtil.drawable(AvatarAdapter.AvatarData.getInstance().getRes((Integer) SPUtil.get(context, "avatar", 7)))));
            return convertView;
        }

        private class ViewHolder {
            ImageView iconIv;
            TextView titleTv, detailBtn, dateTv;
        }

    }
}
