/*
 * Builds the personal-center screen: a header with avatar, account, VIP level and coin balance, a
 * four-column grid of menu entries picked by flags in the cached status bean, and a line showing
 * unread notice titles. initView binds the views, registers the coin-change receiver, fills datas
 * through initMenuData, wraps it in the adapter, fetches the balance and starts a one-second
 * timer. forcNotice is the shared refresher: the timer and each data-load callback call it to
 * recompute badge flags on datas and the notice text, then notify the adapter. Grid clicks are
 * routed by entry title and header clicks by view id. onDestroy stops the timer and unregisters
 * the receiver.
 */
package com.lanrenia.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.PublicFunHelper;
import com.lanrenia.sdk.net.URLUtil;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.net.bean.MobileCoinBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.pay.CoinChangeBroadcastReceiver;
import com.lanrenia.sdk.ui.adapter.AvatarAdapter;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.pay.CurrencyRechargeFragment;
import com.lanrenia.sdk.ui.personal.KefuFragment;
import com.lanrenia.sdk.ui.personal.PCBean;
import com.lanrenia.sdk.ui.personal.account.AccountFragment;
import com.lanrenia.sdk.ui.personal.avatar.AvatarFragment;
import com.lanrenia.sdk.ui.personal.cash.CashFragment;
import com.lanrenia.sdk.ui.personal.currency.CurrencyFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftBagFragment;
import com.lanrenia.sdk.ui.personal.notice.NoticeFragment;
import com.lanrenia.sdk.ui.personal.payrecord.PayRecordDetailFragment;
import com.lanrenia.sdk.ui.personal.strategy.StrategyFragment;
import com.lanrenia.sdk.ui.personal.wallet.WalletFragment;
import com.lanrenia.sdk.ui.redpacket.RedPacketFragment;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterFragment extends BaseMainFragment implements View.OnClickListener{

    public static final String TAG = PersonalCenterFragment.class.getSimpleName();

    private ImageView mAvatarIv;
    private TextView mAccount;
    private TextView vipLevel;
    private TextView mNoticeText;
    private TextView mCurrencyRecharge;
    /**
     * Wraps datas; it is created in initView only after initMenuData has filled the list.
     */
    private PersonalCenterGradAdapter mSimpleAdapter;

    private LinearLayout mNoticeLayout;
    /**
     * Built in initView with the current thread's Looper and used only to schedule mTimerRun.
     */
    private Handler mHandler;

    /**
     * Compared with each touch action in the grid listener; 0 equals MotionEvent.ACTION_DOWN, so
     * down events return early and leave the scrollbar as it is.
     */
    private int scrollbarStatus = 0;

    /**
     * Broadcasts carrying this action reach mCoinChangeReceiver once initBroadCastReceiver has
     * registered it.
     */
    static public final String MOBILE_GAME_COIN_CHANGE_ACTION = "com.lanrenia.action.COIN_CHANGE";
    private CoinChangeBroadcastReceiver mCoinChangeReceiver;
    /**
     * Set after registration so onDestroy only unregisters a receiver that was actually
     * registered.
     */
    private boolean receiverFlag;

    /**
     * Counts every forcNotice call, from the timer and from load callbacks alike; the notice text
     * is set on the first call and then on each multiple of 8.
     */
    long count = 0;
    /**
     * Rotation counter for the notice text; it only grows and is reduced modulo the current number
     * of unread titles when used.
     */
    int noticetextCount = 0;
    /**
     * Titles of unread notices, cleared and rebuilt on each forcNotice call while the notice
     * switch is on.
     */
    ArrayList<String> lists = new ArrayList<>();
    private GridView mGridView;
    /**
     * Grid model shared with mSimpleAdapter; entries are added only in initMenuData, while
     * forcNotice flips their badge flags in place.
     */
    private List<PCBean> datas = new ArrayList<>();

    /**
     * Registers on the host activity and hands this fragment to the receiver; it must stay paired
     * with the unregister in onDestroy.
     */
    private void initBroadCastReceiver() {
        mCoinChangeReceiver = new CoinChangeBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter(MOBILE_GAME_COIN_CHANGE_ACTION);
        // API 33+ wants the export flag for an app's own action (API 34 throws without it)
        if (Build.VERSION.SDK_INT >= 33) {
            _mActivity.registerReceiver(mCoinChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            _mActivity.registerReceiver(mCoinChangeReceiver,intentFilter);
        }
        receiverFlag = true;
    }

    /**
     * Parallel to mIcon: index i of both arrays describes one menu entry. The titles also serve as
     * keys for grid clicks and badges, and forcNotice compares some of them as literal strings, so
     * a renamed title must be changed there too.
     */
    private String [] mTitle = {"账号","特权","礼包","公告","客服","代金券","攻略","钱包","抽奖","返利","红包"};

    /**
     * Resolved by resource name through RUtil when the fragment is constructed; the order must
     * match mTitle.
     */
    private int [] mIcon = {
            RUtil.drawable("sdk7477_personal_account"),
            RUtil.drawable("sdk7477_personal_website"),
            RUtil.drawable("sdk7477_personal_gifts"),
            RUtil.drawable("sdk7477_personal_notice"),
            RUtil.drawable("sdk7477_personal_service"),
            RUtil.drawable("sdk7477_cash_coupon"),
            RUtil.drawable("sdk7477_personal_strategy"),
            RUtil.drawable("sdk7477_wallet"),
            RUtil.drawable("sdk7477_personal_choujiang"),
            RUtil.drawable("sdk7477_personal_rebates"),
            RUtil.drawable("sdk7477_personal_redpacket"),
    };

    /**
     * Appends one PCBean per enabled flag in mTitle order, so grid position depends on which flags
     * are on: with only the gift and notice flags on, position 0 holds mTitle[2] and position 1
     * holds mTitle[3].
     */
    private void initMenuData() {

        if (CacheHelper.getHelper().getmStatusBean().getNav_account()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[0];
            pcBean.title = mTitle[0];
            datas.add(pcBean);
        }

        if (CacheHelper.getHelper().getmStatusBean().getNav_homepage()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[1];
            pcBean.title = mTitle[1];
            datas.add(pcBean);
        }

        if (CacheHelper.getHelper().getmStatusBean().getNav_gift()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[2];
            pcBean.title = mTitle[2];
            datas.add(pcBean);
        }

        if (CacheHelper.getHelper().getmStatusBean().getNav_huodong()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[3];
            pcBean.title = mTitle[3];
            datas.add(pcBean);
        }

        if (CacheHelper.getHelper().getmStatusBean().getNav_kefu()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[4];
            pcBean.title = mTitle[4];
            datas.add(pcBean);
        }

        if (CacheHelper.getHelper().getmStatusBean().getCoupon_switch()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[5];
            pcBean.title = mTitle[5];
            datas.add(pcBean);
        }

        if (CacheHelper.getHelper().getmStatusBean().getNav_strategy()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[6];
            pcBean.title = mTitle[6];
            datas.add(pcBean);
        }


        if (CacheHelper.getHelper().getmStatusBean().getWallet_status()){

            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[7];
            pcBean.title = mTitle[7];
            datas.add(pcBean);

            // Showing the wallet entry also starts a wallet data fetch; its success refreshes the
            // badges at once instead of waiting for the next timer tick.
            PublicFunHelper.getInstance().getWalletData(getContext(),new PublicFunHelper.PublicResultCallBack() {

                @Override
                public void onSuccess() {
                    forcNotice();
                }

                @Override
                public void onError() {

                }

                @Override
                public void onStart() {

                }
            });

        }

        if (CacheHelper.getHelper().getmStatusBean().getSwitch_luck_draw()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[8];
            pcBean.title = mTitle[8];
            datas.add(pcBean);
        }

        if (CacheHelper.getHelper().getmStatusBean().getSwitch_rebate()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[9];
            pcBean.title = mTitle[9];
            datas.add(pcBean);
        }

        if (CacheHelper.getHelper().getmStatusBean().getRed_packet_status()){
            PCBean pcBean = new PCBean();
            pcBean.icon = mIcon[10];
            pcBean.title = mTitle[10];
            datas.add(pcBean);
        }

        // Without coin support the balance text and the recharge button are hidden;
        // mCurrencyRecharge must already be bound, which initView does before calling this method.
        if (!CacheHelper.getHelper().getmStatusBean().getCoin_status()){
            findViewById(RUtil.id("sdk7477_personal_center_currency_num")).setVisibility(View.GONE);
            mCurrencyRecharge.setVisibility(View.GONE);
        }


        // Notice, strategy and coupon data load here; each success runs forcNotice so badges
        // update immediately, while failures and starts are ignored.
        PublicFunHelper.getInstance().loadNoticeDatas(getContext(), new PublicFunHelper.PublicResultCallBack() {
            @Override
            public void onSuccess() {
                forcNotice();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }
        });

        PublicFunHelper.getInstance().loadStrategyDatas(getContext(), new PublicFunHelper.PublicResultCallBack() {
            @Override
            public void onSuccess() {
                forcNotice();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }
        });

        PublicFunHelper.getInstance().loadCashDatas(getContext(), new PublicFunHelper.PublicResultCallBack() {
            @Override
            public void onSuccess() {
                forcNotice();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static PersonalCenterFragment newInstance(){
        Bundle args = new Bundle();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Self-rescheduling one-second tick that refreshes badges and notice text, then posts itself
     * again. initView makes the first post and onDestroy removes it; without that removal it would
     * keep reposting after the fragment is destroyed.
     */
    private Runnable mTimerRun = new Runnable() {
        @Override
        public void run() {
            forcNotice();
            mHandler.postDelayed(mTimerRun,1000);
        }
    };

    /**
     * Recomputes every badge flag on datas and the notice text, then calls notifyDataSetChanged,
     * so mSimpleAdapter must exist before this runs.
     */
    public void forcNotice(){

        count++;

        if (CacheHelper.getHelper().getmStatusBean().getNav_huodong()){
            // Each pass starts with the strip hidden and the notice badge off; both return only
            // while an unread bulletin remains, so once all are read they clear on the next tick.
            lists.clear();

            if (mNoticeLayout!=null)
                mNoticeLayout.setVisibility(View.GONE);

            // Stays -1 when the notice entry is not in the grid, so no badge is set.
            int noticeIndex = -1;

            for (PCBean bean : datas){
                if (bean.title.equals(mTitle[3])) {
                    bean.isShowPoint = false;
                    noticeIndex = datas.indexOf(bean);
                }
            }

            // A null list means notice data has not loaded yet, and the strip stays hidden.
            if (PublicFunHelper.getInstance().getmNoticeDatas()!=null){
                for (BulletinBean bean : PublicFunHelper.getInstance().getmNoticeDatas()){
                    if (!bean.hasRead()){
                        if (noticeIndex >= 0)
                            datas.get(noticeIndex).isShowPoint = true;
                        if (mNoticeLayout!=null)
                            mNoticeLayout.setVisibility(View.VISIBLE);
                        lists.add(bean.getTitle());
                    }
                }
            }

            // The text changes only on the first call and on every eighth. With three unread
            // titles, count 8 gives index 1, count 16 gives 2 and count 24 wraps to 0. Load
            // callbacks also bump count, so the interval is not tied strictly to seconds.
            if (!lists.isEmpty()){
                if (count == 1){
                    mNoticeText.setText(lists.get(0));
                }
                if (count%8 == 0){
                    // Prefix increment runs before %, and the modulo keeps index inside lists even
                    // when the unread count shrinks between calls.
                    int index = ++noticetextCount%lists.size();
                    mNoticeText.setText(lists.get(index));
                }
            }
        }else {
            // With the notice flag off the strip is hidden on every tick.
            mNoticeLayout.setVisibility(View.GONE);
        }

        if (CacheHelper.getHelper().getmStatusBean().getCoupon_switch()){

            // The coupon badge is cleared, then set again only if an unread coupon was received
            // within the last three days.
            int index = -1;

            for (PCBean bean : datas){
                if (bean.title.equals("代金券")) {
                    bean.isShowNewPoint = false;
                    index = datas.indexOf(bean);
                }
            }

            if (PublicFunHelper.getInstance().getmCashBeans()!=null){
                for (CashBean bean : PublicFunHelper.getInstance().getmCashBeans()){

                    // Appending three zeros turns seconds into milliseconds, e.g. 12 becomes
                    // 12000; a value that is not numeric makes Long.valueOf throw
                    // NumberFormatException.
                    long go_time = Long.valueOf(bean.getGet_time()+"000");

                    // 60*60*24*3*1000 is 259,200,000 ms, three days; it fits in int before being
                    // widened to long in the addition.
                    if (go_time + 60 * 60 * 24 * 3 * 1000 > System.currentTimeMillis()){

                        if (!bean.isRead && index >= 0)
                            datas.get(index).isShowNewPoint = true;

                    }

                }
            }

        }

        // These three flags are set on every tick while the red-packet flag is on, and nothing
        // here clears them.
        if (CacheHelper.getHelper().getmStatusBean().getRed_packet_status()){

            for (PCBean bean : datas){
                if (bean.title.equals("红包")) {
                    bean.isShowHotPoint = true;
                }
                if (bean.title.equals("返利")) {
                    bean.isShowNewPoint = true;
                }
                if (bean.title.equals("抽奖")) {
                    bean.isShowNewPoint = true;
                }
            }
        }

        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the coin balance for the header. Both callbacks use runOnUiThread before touching
     * views: failure shows the message as a toast, and success writes the amount into the balance
     * text.
     */
    public void getCoin() {
        HttpHelper.getInstance().get_coin(_mActivity, new HttpCallback<MobileCoinBean>() {
            @Override
            public void onFailure(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }

            @Override
            public void onSuccess(final MobileCoinBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(RUtil.id("sdk7477_personal_center_currency_num"))).setText("手游币：" + data.getCoin_money());
                    }
                });
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // The layout id is looked up by resource name through RUtil.
        return RUtil.layout("sdk7477_frag_personal_center");
    }

    @Override
    @SuppressLint("ResourceType")
    protected void initView() {
        // Header views are bound first because initMenuData hides some of them and forcNotice
        // writes to mNoticeText.
        mNoticeLayout = (LinearLayout) findViewById(RUtil.id("sdk7477_pc_notic_layout"));
        mGridView = (GridView) findViewById(RUtil.id("sdk7477_personal_center_grid"));
        mGridView.setVerticalScrollBarEnabled(false);
        // Shows the scrollbar while dragging and hides it on lift; returning false leaves
        // scrolling and item clicks to the GridView.
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d(TAG, "onTouch() called with: event = [" + event.getAction() + "]");
                // 如果scrollbar已经是处于改变的状态， 就什么都不做
                if (event.getAction() == scrollbarStatus) {
                    return false;
                } else {
                    // 滑动时显示滚动条，抬起时隐藏
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.setVerticalScrollBarEnabled(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setVerticalScrollBarEnabled(false);
                    }
                }

                return false;
            }
        });
        mGridView.setNumColumns(4);
        // Stored avatar index, defaulting to 7: a stored 0 keeps the layout's own image, and any
        // other value, including the default, is mapped to a drawable name through AvatarData.
        if (SPUtil.get(_mActivity, "avatar", 7) == 0) {
            mAvatarIv = (ImageView) findViewById(RUtil.id("sdk7477_personal_center_avatar"));
        } else {
            int i = SPUtil.get(_mActivity, "avatar", 7);
            mAvatarIv = (ImageView) findViewById(RUtil.id("sdk7477_personal_center_avatar"));
            mAvatarIv.setImageDrawable(_mActivity.getResources().getDrawable(RUtil.drawable(AvatarAdapter.AvatarData.getInstance().getRes(i))));
        }
        mAccount = (TextView) findViewById(RUtil.id("sdk7477_personal_center_account_num"));
        vipLevel = (TextView) findViewById(RUtil.id("vip_level"));
        mNoticeText = ((TextView) findViewById(RUtil.id("sdk7477_pc_notic_text")));
        mCurrencyRecharge = ((TextView) findViewById(RUtil.id("sdk7477_personal_center_currency_recharge")));
        findViewById(RUtil.id("sdk7477_personal_center_pay_record")).setOnClickListener(this);
        // 充值
        mCurrencyRecharge.setOnClickListener(this);
        // 手游币
        findViewById(RUtil.id("sdk7477_personal_center_currency_num")).setOnClickListener(this);
        // 公告
        mNoticeLayout.setOnClickListener(this);
        // 头像
        mAvatarIv.setOnClickListener(this);
        close = (ImageView) findViewById(RUtil.id("sdk_7477_head_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
        // Account and VIP labels are filled once from the cache here; nothing in this class
        // refreshes them later.
        String account = CacheHelper.getHelper().getCurrentLoginAccount();
        mAccount.setText("账号：" + account);
        String vipStr = String.valueOf(CacheHelper.getHelper().getmUserInfo().getLevel());
        vipLevel.setText("VIP" + vipStr);
        initBroadCastReceiver();

        mHandler = new Handler();

        initMenuData();

        // The adapter is created only after initMenuData has filled datas; forcNotice calls
        // notifyDataSetChanged on this same instance.
        mSimpleAdapter = new PersonalCenterGradAdapter(_mActivity, datas);
        mGridView.setAdapter(mSimpleAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Matches by title rather than position, because positions shift with the enabled
                // flags.
                if (mTitle[0].equals(datas.get(position).title)){
                    start(AccountFragment.newInstance());
                }else if (mTitle[1].equals(datas.get(position).title)){
                    // Opens SDKActivity hosting WebFragment on the home URL, with the current auth
                    // URL-encoded and appended as the token query parameter.
                    Intent i = new Intent(_mActivity, SDKActivity.class);
                    i.putExtra("KEY_THEME", 7632642);
                    i.putExtra("KEY_CANCELABLE", false);
                    i.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_FRAGMENT_WEB_URL",
                            CacheHelper.getHelper().getmAppInfoBean().getHome_url() + "?token=" + URLUtil.urlEncode(CacheHelper.getHelper().getCurrentAuth()));
                    bundle.putString("KEY_FRAGMENT_WEB_TITLE", "会员俱乐部");
                    i.putExtras(bundle);
                    startActivity(i);
                }else if (mTitle[2].equals(datas.get(position).title)){
                    start(GiftBagFragment.newInstance());
                }else if (mTitle[3].equals(datas.get(position).title)){
                    start(NoticeFragment.newInstance());
                }else if (mTitle[4].equals(datas.get(position).title)){
                    start(KefuFragment.newInstance());
                } else if (mTitle[5].equals(datas.get(position).title)) {
                    start(CashFragment.newInstance(null));
                } else if (mTitle[6].equals(datas.get(position).title)) {
                    start(StrategyFragment.newInstance());
                }else if (mTitle[7].equals(datas.get(position).title)){
                    start(WalletFragment.newInstance());
                }else if (mTitle[8].equals(datas.get(position).title)){
                    // Same host as the entry at index 1, with the lottery URL and no token added.
                    Intent i = new Intent(_mActivity, SDKActivity.class);
                    i.putExtra("KEY_THEME", 7632642);
                    i.putExtra("KEY_CANCELABLE", false);
                    i.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_FRAGMENT_WEB_URL",
                            CacheHelper.getHelper().getmAppInfoBean().getLottery_draw_url());
                    bundle.putString("KEY_FRAGMENT_WEB_TITLE", "抽奖");
                    i.putExtras(bundle);
                    startActivity(i);
                }else if (mTitle[9].equals(datas.get(position).title)){
                    // Same host again, with the rebate URL and no token added.
                    Intent i = new Intent(_mActivity, SDKActivity.class);
                    i.putExtra("KEY_THEME", 7632642);
                    i.putExtra("KEY_CANCELABLE", false);
                    i.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_FRAGMENT_WEB_URL",
                            CacheHelper.getHelper().getmAppInfoBean().getRebate_url());
                    bundle.putString("KEY_FRAGMENT_WEB_TITLE", "返利");
                    i.putExtras(bundle);
                    startActivity(i);
                }else if (mTitle[10].equals(datas.get(position).title)){
                    // Starts SDKActivity hosting RedPacketFragment through ActivityUtil with
                    // fade-in and fade-out animations. FLAG_ACTIVITY_NEW_TASK is set only when
                    // _mActivity is not an Activity and the API level is 16 or higher.
                    Intent i = new Intent(_mActivity, SDKActivity.class);
                    i.putExtra("KEY_THEME", 7632642);
                    i.putExtra("KEY_CANCELABLE", false);
                    i.putExtra("KEY_FRAGMENT_TAG", RedPacketFragment.TAG);
                    if (!(_mActivity instanceof Activity) && Build.VERSION.SDK_INT >= 16) {
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ActivityUtil.startActivity(_mActivity, i,
                            RUtil.adnim("sdk7477_fade_in"),RUtil.adnim("sdk7477_fade_out"));
                }
            }
        });

        getCoin();

        // The first tick comes one second after setup, and each tick then schedules the next.
        mHandler.postDelayed(mTimerRun,1000);
    }

    /**
     * Maps each header view id to a fragment and starts it; any other id returns without
     * navigating.
     */
    @Override
    public void onClick(View v) {
        BaseBackFragment fragment;
        if (v.getId() == RUtil.id("sdk7477_personal_center_pay_record")) {
            fragment = PayRecordDetailFragment.newInstance();
        } else if (v.getId() == RUtil.id("sdk7477_personal_center_currency_recharge")) {
            fragment = CurrencyRechargeFragment.newInstance(null);
        } else if (v.getId() == RUtil.id("sdk7477_pc_notic_layout")) {
            fragment = NoticeFragment.newInstance();
        } else if (v.getId() == RUtil.id("sdk7477_personal_center_currency_num")) {
            fragment = CurrencyFragment.newInstance();
        } else if (v.getId() == RUtil.id("sdk7477_personal_center_avatar")) {
            fragment = AvatarFragment.newInstance(this);
        } else {
            return;
        }
        start(fragment);
    }

    /**
     * Stops the timer so forcNotice no longer runs, then unregisters the receiver only if
     * initBroadCastReceiver registered it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null)
            mHandler.removeCallbacks(mTimerRun);
        if (receiverFlag)
            if (mCoinChangeReceiver != null) {
                _mActivity.unregisterReceiver(mCoinChangeReceiver);
            }
    }

    /**
     * Re-reads the stored avatar index, defaulting to 7, and shows its drawable; unlike initView,
     * a stored 0 is also resolved through AvatarData.
     */
    public void updateView() {
        mAvatarIv = (ImageView) findViewById(RUtil.id("sdk7477_personal_center_avatar"));
        mAvatarIv.setImageDrawable(_mActivity.getResources().getDrawable(RUtil.drawable(AvatarAdapter.AvatarData.getInstance().getRes((int)SPUtil.get(_mActivity, "avatar", 7)))));
    }
}
