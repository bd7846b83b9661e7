/*
 * Shows a red-packet activity page for the current game role: task lists in three tabs, publish
 * figures, the user's balance and an activity countdown, plus buttons that open dialog views.
 * openFragment installs a new instance, shows a progress dialog and starts five static requests.
 * Each request callback stores its result in the CacheHelper singleton and sets a load flag on the
 * static fragment reference; the progress dialog is hidden once all five flags are true. The
 * fragment registers with CacheHelper as an observer, and update(type) copies the cached value for
 * that type into its views on the UI thread. onDestroy unregisters it, stops the list adapters and
 * the countdown timer, and restores the screen orientation.
 */
package com.lanrenia.sdk.ui.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.bean.RedPacketTask;
import com.lanrenia.sdk.net.bean.WelfareInfoBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.LevelTaskAdapter;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseFullScreenFragment;
import com.lanrenia.sdk.ui.dialog.ActivityRuleView;
import com.lanrenia.sdk.ui.dialog.BindWechatView;
import com.lanrenia.sdk.ui.dialog.TippingView;
import com.lanrenia.sdk.ui.invite.InviteView;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.ui.withdrawal.WithdrawalView;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;
import com.lanrenia.sdk.util.ViewUtils;
import com.lanrenia.sdk.widget.dialog.DialogHelper;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 红包活动页面Fragment
 */
public class RedPacketFragment extends BaseFullScreenFragment implements Observer, View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores the role and server fields; initView reads the
     * two names back from the arguments.
     */
    private static final String SERVER_NAME = "server_name";
    private static final String ROLE_NAME = "role_name";
    private static final String SERVER_ID = "server_id";
    private static final String ROLE_ID = "role_id";

    private TextView levelTaskTv;
    private TextView payTaskTv;
    private TextView inviteTaskTv;
    private ListView levelTaskLv;
    private ListView payTaskLv;
    private ListView inviteTaskLv;

    /**
     * Copies of the cached task lists, taken in update for types 2, 5 and 8. Each stays null until
     * its update arrives, so onClick and onDestroy check both null and size before using the
     * matching ListView.
     */
    private List<RedPacketTask> levelTask;
    private List<RedPacketTask> payTask;
    private List<RedPacketTask> inviteTask;

    private TextView mMemberTv;
    private TextView mMoneyTv;

    private TextView noTaskDataTv;

    private Button withdrawalBtn;
    private FrameLayout mInviteLl;
    private Button tippingBtn;
    private TextView bindWechatTv;
    private ImageView activityRuleIv;
    private TextView userMoneyTv;
    private TextView endTimeTv;
    private Timer activityTimer;// 活动结束时间计数器
    private TextView moneyLogTv;

    /**
     * Publish info read from the cache in the type-1 branch of update; null until then.
     */
    private RedPacketPublishBean data;
    public static final String TAG = RedPacketFragment.class.getSimpleName();

    /**
     * Latest instance created by newInstance. The static request callbacks set load flags on it,
     * and onDestroy clears it only while it still points at the instance being destroyed.
     */
    private static RedPacketFragment fragment;

    /**
     * 以下加载标志位为true的时候才会杀掉loading dialog
     */
    private boolean isLevelLoad = false;
    private boolean isPayLoad = false;
    private boolean isPublishInfoLoad = false;
    private boolean isInviteInfoLoad = false;
    private boolean isWelfareInfoLoad = false;
    /**
     * Remaining activity time in milliseconds, lowered by 1000 on each timer tick. -1 means the
     * countdown has not been set up yet and 0 means ended, so a later type-3 update neither
     * restarts nor duplicates the timer.
     */
    private int endTime = -1;


    /**
     * Registration happens in the constructor, so every instance observes CacheHelper from
     * creation until onDestroy removes it.
     */
    public RedPacketFragment() {
        CacheHelper.getHelper().addObserver(this);
    }

    /**
     * gameRoleInfo must be non-null. Each call replaces the static fragment reference, so request
     * callbacks started after this call report to the newest instance.
     */
    public static RedPacketFragment newInstance(GameRoleInfo gameRoleInfo) {
        Bundle args = new Bundle();
        args.putString(ROLE_NAME, gameRoleInfo.getGameRoleName());
        args.putString(SERVER_NAME, gameRoleInfo.getServerName());
        args.putString(ROLE_ID, gameRoleInfo.getGameRoleID());
        args.putString(SERVER_ID, gameRoleInfo.getServerID());
        fragment = new RedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * newInstance sets the static reference before the five requests start, so their callbacks can
     * find it. The progress dialog is hidden only by whichever callback finds all five flags set.
     * A failed request still sets its flag, so one failure does not leave the dialog on screen.
     */
    public static void openFragment(BaseFragmentActivity activity) {
        activity.loadRootFragment(RUtil.id("sdk7477_fragment_container"), newInstance(CacheHelper.getHelper().getGameRoleInfo()));
        DialogHelper.getInstance().showProgress(activity, "加载中。。。");
        getLevelTask(activity);
        getPayTask(activity);
        getPublishInfo(activity);
        getInviteListInfo(activity);
        getWelfareInfo(activity);
    }


    /**
     * 获取等级任务列表数据
     *
     */
    public static void getLevelTask(final Context context) {
        // On success the filtered list is cached. On failure only notifyObserver is called and no
        // new data is stored. Either way the level flag is set so the progress dialog can close.
        HttpHelper.getInstance().getTaskList(context, 2, new HttpCallback<List<RedPacketTask>>() {
            @Override
            public void onSuccess(List<RedPacketTask> data) {
                Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                /**
                 * 只保留状态为0~3的任务
                 */
                List<RedPacketTask> removeOutdateTask = removeOutDateTask(data);
                CacheHelper.getHelper().setLevelTask(removeOutdateTask);
                // fragment is null once the page has been destroyed; the cache is still updated in
                // that case, only the flag and dialog handling are skipped.
                if (fragment != null) {
                    fragment.setLevelLoad(true);
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                CacheHelper.getHelper().notifyObserver();
                if (fragment != null) {
                    fragment.setLevelLoad(true);
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }
        });
    }

    /**
     * 获取付费任务列表数据
     *
     */
    public static void getPayTask(final Context context) {
        // Same flow as getLevelTask, but the result goes into the pay slot of the cache and
        // isPayLoad is set directly rather than through a setter.
        HttpHelper.getInstance().getTaskList(context, 6, new HttpCallback<List<RedPacketTask>>() {
            @Override
            public void onSuccess(List<RedPacketTask> data) {
                Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                /**
                 * 只保留状态为0~3的任务
                 */
                List<RedPacketTask> removeOutdateTask = removeOutDateTask(data);
                CacheHelper.getHelper().setPayTask(removeOutdateTask);
                if (fragment != null) {
                    fragment.isPayLoad = true;
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                CacheHelper.getHelper().notifyObserver();
                if (fragment != null) {
                    fragment.isPayLoad = true;
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }
        });
    }

    /**
     * 获取红包发布信息
     *
     */
    private static void getPublishInfo(final Activity activity) {
        // Caches the publish bean on success. On failure it notifies observers without new data
        // and still marks this request as done.
        HttpHelper.getInstance().getRedPacketPublishInfo(activity, new HttpCallback<RedPacketPublishBean>() {
            @Override
            public void onSuccess(RedPacketPublishBean data) {
                CacheHelper.getHelper().setmRedPacketPublishBean(data);
                if (fragment != null) {
                    fragment.isPublishInfoLoad = true;
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                CacheHelper.getHelper().notifyObserver();
                if (fragment != null) {
                    fragment.isPublishInfoLoad = true;
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }
        });
    }

    /**
     * 获取邀请列表数据
     *
     */
    private static void getInviteListInfo(final Activity activity) {
        // Unlike the other failure paths, a failed invite request neither notifies observers nor
        // touches the cache; it only sets its flag.
        HttpHelper.getInstance().iniviteListInfo(activity, new HttpCallback<List<RedPacketTask>>() {
            @Override
            public void onSuccess(List<RedPacketTask> data) {
                Log.d(TAG, "onSuccess() called with: data = [" + data + "]");
                /**
                 * 只保留状态为0~3的任务
                 */
                List<RedPacketTask> removeOutdateTask = removeOutDateTask(data);
                CacheHelper.getHelper().setInviteTask(removeOutdateTask);
                if (fragment != null) {
                    fragment.isInviteInfoLoad = true;
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure() called with: message = [" + msg + "]");
                if (fragment != null) {
                    fragment.isInviteInfoLoad = true;
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }
        });
    }

    /**
     * 获取福利信息
     *
     */
    private static void getWelfareInfo(final Activity activity) {
        // A failure stores null, so a later type-3 update returns early without changing the
        // views. update also calls this method from its type-2 branch, which sets
        // isWelfareInfoLoad to true again.
        HttpHelper.getInstance().getWelfareInfo(activity, new HttpCallback<WelfareInfoBean>() {
            @Override
            public void onSuccess(WelfareInfoBean data) {
                CacheHelper.getHelper().setWelfareInfo(data);
                if (fragment != null) {
                    fragment.isWelfareInfoLoad = true;
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                CacheHelper.getHelper().setWelfareInfo(null);
                if (fragment != null) {
                    fragment.isWelfareInfoLoad = true;
                    if (fragment.isDataLoadFinish()) {
                        DialogHelper.getInstance().hideProgress();
                    }
                }
            }
        });
    }

    /**
     * 只保留状态为0~3的任务
     *
     */
    private static List<RedPacketTask> removeOutDateTask(List<RedPacketTask> data) {
        // data must be non-null, since size() is called on it directly. Order is kept and any
        // status outside 0 to 3 is dropped: statuses [0, 4, 2, -1] leave only the tasks with 0 and
        // 2. If every task is dropped the result is an empty list, which update treats as having
        // no tasks.
        List<RedPacketTask> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).status == 0 || data.get(i).status == 1 || data.get(i).status == 2 || data.get(i).status == 3) {
                list.add(data.get(i));
            }
        }
        return list;
    }

    /**
     * Every click target is routed to onClick, which branches on the view id.
     */
    private void initEvent() {
        levelTaskTv.setOnClickListener(this);
        payTaskTv.setOnClickListener(this);
        inviteTaskTv.setOnClickListener(this);
        withdrawalBtn.setOnClickListener(this);
        mInviteLl.setOnClickListener(this);
        bindWechatTv.setOnClickListener(this);
        tippingBtn.setOnClickListener(this);
        activityRuleIv.setOnClickListener(this);
        moneyLogTv.setOnClickListener(this);
    }

    private void refresh() {
        super.onDestroy();
        if (data != null) {
            data = null;
        }
        if (fragment != null) {
            CacheHelper.getHelper().removeObserver(fragment);
            fragment = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_repacket_page");
    }

    @Override
    protected int getTitle() {
        return RUtil.string("sdk7477_repacket_title");
    }

    @Override
    protected void initView() {
        // The header height is set to 60dp converted to pixels. The title size is passed in raw
        // pixels (COMPLEX_UNIT_PX) from an 8dp conversion, so it scales with screen density like a
        // dp size would.
        FrameLayout headerFl = (FrameLayout) findViewById(RUtil.id("sdk7477_head2_fl"));
        headerFl.getLayoutParams().height = (int) ViewUtils.dip2px(_mActivity, 60);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ViewUtils.dip2px(_mActivity, 8));
        mMemberTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_left"));
        mMoneyTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_right"));

        levelTaskLv = (ListView) findViewById(RUtil.id("level_task_lv"));
        payTaskLv = (ListView) findViewById(RUtil.id("pay_task_lv"));
        inviteTaskLv = (ListView) findViewById(RUtil.id("invite_task_lv"));

        noTaskDataTv = (TextView) findViewById(RUtil.id("none_task_data"));
        levelTaskTv = (TextView) findViewById(RUtil.id("level_task_tv"));
        payTaskTv = (TextView) findViewById(RUtil.id("pay_task_tv"));
        inviteTaskTv = (TextView) findViewById(RUtil.id("invite_task_tv"));
        withdrawalBtn = (Button) findViewById(RUtil.id("withdrawal_btn"));
        tippingBtn = (Button) findViewById(RUtil.id("redpacket_tipping_btn"));
        mInviteLl = (FrameLayout) findViewById(RUtil.id("redpacket_invite_friend_fl"));
        bindWechatTv = (TextView) findViewById(RUtil.id("bind_wechat_tv"));
        activityRuleIv = (ImageView) findViewById(RUtil.id("redpacket_activity_rule_iv"));
        userMoneyTv = (TextView) findViewById(RUtil.id("user_money_tv"));
        moneyLogTv = (TextView) findViewById(RUtil.id("money_log_tv"));
        endTimeTv = (TextView) findViewById(RUtil.id("endTimeTv"));
        TextView roleNameTv = (TextView) findViewById(RUtil.id("sdk7477_repacket_role_name"));
        TextView serverNameTv = (TextView) findViewById(RUtil.id("sdk7477_repacket_server_name"));

        // getArguments holds these names only when the instance was built by newInstance.
        roleNameTv.setText(getArguments().getString(ROLE_NAME));
        serverNameTv.setText(getArguments().getString(SERVER_NAME));
        initEvent();
    }

    /**
     * Read by isDataLoadFinish; the other four flags are read as fields.
     */
    public boolean isLevelLoad() {
        return isLevelLoad;
    }

    @Override
    public void onClick(View v) {
        // The three tab ids act like radio buttons: the chosen tab gets the default font color and
        // checked background, and the other two get grey text and unchecked backgrounds. resetList
        // then hides every list and shows the empty-state text. The chosen list is shown only if
        // it has items, so an empty or null pay list leaves only the empty text on screen.
        int id = v.getId();
        if (id == RUtil.id("level_task_tv")) {
            levelTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_font_color")));
            payTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            inviteTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));

            levelTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_checked"));
            payTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            inviteTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            resetList();
            if (levelTask != null && levelTask.size() > 0) {
                levelTaskLv.setVisibility(View.VISIBLE);
                noTaskDataTv.setVisibility(View.GONE);
            }
        } else if (id == RUtil.id("pay_task_tv")) {
            levelTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            payTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_font_color")));
            inviteTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));

            levelTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            payTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_checked"));
            inviteTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            resetList();
            if (payTask != null && payTask.size() > 0) {
                payTaskLv.setVisibility(View.VISIBLE);
                noTaskDataTv.setVisibility(View.GONE);
            }
        } else if (id == RUtil.id("invite_task_tv")) {
            levelTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            payTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_grey_font_color")));
            inviteTaskTv.setTextColor(_mActivity.getResources().getColor(RUtil.color("sdk7477_default_font_color")));

            levelTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            payTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_unchecked"));
            inviteTaskTv.setBackgroundResource(RUtil.drawable("sdk7477_redpacket_type_radio_btn_checked"));

            resetList();
            if (inviteTask != null && inviteTask.size() > 0) {
                inviteTaskLv.setVisibility(View.VISIBLE);
                noTaskDataTv.setVisibility(View.GONE);
            }
        } else if (id == RUtil.id("withdrawal_btn")) {// 提现
            new WithdrawalView(_mActivity).show();
        } else if (id == RUtil.id("redpacket_invite_friend_fl")) {// 邀请好友
            new InviteView(_mActivity).show();
        } else if (id == RUtil.id("bind_wechat_tv")) {// 绑定微信
            new BindWechatView(_mActivity).show();
        } else if (id == RUtil.id("redpacket_tipping_btn")) {// 打赏
            new TippingView(_mActivity).show();
        } else if (id == RUtil.id("redpacket_activity_rule_iv")) {// 活动规则
            new ActivityRuleView(_mActivity).show();
        } else if (id == RUtil.id("money_log_tv")) {// 账单
            new MoneyLogView(_mActivity).show();
        }
    }

    /**
     * Leaves only the empty-state text visible; the tab branches in onClick then reveal at most
     * one list.
     */
    private void resetList() {
        levelTaskLv.setVisibility(View.GONE);
        payTaskLv.setVisibility(View.GONE);
        inviteTaskLv.setVisibility(View.GONE);
        noTaskDataTv.setVisibility(View.VISIBLE);
    }

    /**
     * Orientation that was requested before this page forced portrait; onDestroy restores it.
     */
    private int defaultOrientation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面显示期间强制竖屏，销毁时恢复原方向
        defaultOrientation = _mActivity.getRequestedOrientation();
        if (defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        // update gives each list an adapter only when its task list is non-empty. The same check
        // here means getAdapter returns a LevelTaskAdapter before stop is called on it.
        if (levelTaskLv != null && levelTask != null && levelTask.size() > 0) {
            LevelTaskAdapter levelTaskAdapter = (LevelTaskAdapter) levelTaskLv.getAdapter();
            levelTaskAdapter.stop();
        }
        if (payTaskLv != null && payTask != null && payTask.size() > 0) {
            LevelTaskAdapter payTaskAdapter = (LevelTaskAdapter) payTaskLv.getAdapter();
            payTaskAdapter.stop();
        }
        if (inviteTaskLv != null && inviteTask != null && inviteTask.size() > 0) {
            LevelTaskAdapter inviteTaskAdapter = (LevelTaskAdapter) inviteTaskLv.getAdapter();
            inviteTaskAdapter.stop();
        }
        // Restore only if onCreate actually changed the orientation.
        if (defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            _mActivity.setRequestedOrientation(defaultOrientation);
        }
        // Unregister so CacheHelper no longer calls update on this destroyed instance.
        CacheHelper.getHelper().removeObserver(this);
        // The timer exists only if a positive end time was received in a type-3 update.
        if (activityTimer != null) {
            activityTimer.cancel();
        }
        // A newer instance from newInstance may already hold the static reference; in that case it
        // is left in place.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    public void setLevelLoad(boolean levelLoad) {
        isLevelLoad = levelLoad;
    }

    /**
     * True only after all five requests have finished, whether they succeeded or failed.
     */
    private boolean isDataLoadFinish() {
        return isLevelLoad() && isPayLoad && isPublishInfoLoad && isInviteInfoLoad && isWelfareInfoLoad;
    }

    @Override
    public void update(final int type) {
        // All view work runs inside runOnUiThread, so it is applied on the UI thread whichever
        // thread calls update.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type selects which cache entry is read: 1 is publish info, 2 level tasks, 5 pay
                // tasks, 8 invite tasks and 3 welfare info. Any other value does nothing.
                if (type == 1) {
                    data = CacheHelper.getHelper().getmRedPacketPublishBean();
                    if (data == null) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMemberTv.setText("参与玩家" + data.actionMember + "人");
                            mMoneyTv.setText("已发奖金" + data.getActionMoney() + "元");
                        }
                    });
                } else if (type == 2) {
                    // Each update builds a new adapter from the fresh list. Only this branch
                    // changes visibility; the pay and invite lists become visible only when their
                    // tabs are chosen in onClick.
                    levelTask = CacheHelper.getHelper().getLevelTask();
                    if (levelTask != null && levelTask.size() > 0) {
                        noTaskDataTv.setVisibility(View.GONE);
                        levelTaskLv.setVisibility(View.VISIBLE);
                        LevelTaskAdapter levelTaskAdapter = new LevelTaskAdapter(_mActivity, levelTask, levelTaskLv);
                        levelTaskLv.setAdapter(levelTaskAdapter);
                    }
                    // Welfare info is requested again each time the level list is updated.
                    getWelfareInfo(_mActivity);
                } else if (type == 5) {
                    payTask = CacheHelper.getHelper().getPayTask();
                    if (payTask != null && payTask.size() > 0) {
                        LevelTaskAdapter payTaskAdapter = new LevelTaskAdapter(_mActivity, payTask, payTaskLv);
                        payTaskLv.setAdapter(payTaskAdapter);
                    }
                } else if (type == 8) {
                    // 邀请好友列表
                    inviteTask = CacheHelper.getHelper().getInviteTask();
                    if (inviteTask != null && inviteTask.size() > 0) {
                        LevelTaskAdapter inviteTaskAdapter = new LevelTaskAdapter(_mActivity, inviteTask, inviteTaskLv);
                        inviteTaskLv.setAdapter(inviteTaskAdapter);
                    }
                } else if (type == 3) {// 福利信息
                    WelfareInfoBean welfareInfo = CacheHelper.getHelper().getWelfareInfo();
                    if (welfareInfo == null) return;
                    // When WeChat is bound, a non-empty name is shown underlined and the click
                    // listener is removed, so the bind dialog no longer opens. An empty name
                    // clears the text.
                    if (CacheHelper.getHelper().getWelfareInfo().isBindWeChat()) {
                        if (!TextUtils.isEmpty(welfareInfo.name)) {
                            bindWechatTv.setText(Html.fromHtml("<u>" + welfareInfo.name + "</u>"));
                            bindWechatTv.setOnClickListener(null);
                        } else {
                            bindWechatTv.setText("");
                        }
                    }
                    // Concatenating with "" turns the money value into text; a bare int passed to
                    // setText would be read as a resource id.
                    userMoneyTv.setText("" + welfareInfo.money);

                    // Only the first type-3 update sets up the countdown. An end_time of 0 or less
                    // stores 0, so later updates skip this block as well.
                    if (endTime == -1) {
                        if (welfareInfo.end_time <= 0) {
                            endTime = 0;
                            endTimeTv.setText("活动已经结束");
                        } else {
                            endTime = welfareInfo.end_time;
                            endTimeTv.setText(TimeUtil.transformAllTime(welfareInfo.end_time / 1000));
                            // Ticks every 1000 ms after a 1000 ms delay on the Timer's own thread.
                            // Each tick posts to the UI thread, where endTime is read and written.
                            // Example: end_time 3000 first formats 3 seconds, then the ticks
                            // format 2, 1 and 0 seconds; the fourth tick finds endTime at 0, shows
                            // the ended text and cancels the timer.
                            activityTimer = new Timer();
                            activityTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (endTime > 0) {
                                                endTime -= 1000;
                                                endTimeTv.setText(TimeUtil.transformAllTime(endTime / 1000));
                                            } else {
                                                endTimeTv.setText("活动已经结束");
                                                activityTimer.cancel();
                                            }
                                        }
                                    });
                                }
                            }, 1000, 1000);
                        }
                    }
                }
            }
        });
    }
}
