/*
 * Shows the first cached red packet: sender name, a per-second countdown, then an open button,
 * with avatar and background images loaded off the UI thread. Data arrives through the observer
 * callback: when CacheHelper notifies code 10, update reads the cached RewardBean list and drives
 * the display. Tapping the open area claims the first packet, then fetches its detail list, stores
 * it in CacheHelper, finishes the activity and opens RewardListFragment, which reads that cached
 * bean. The countdown is a PassTimeTask that reposts itself every second and increments the shared
 * passTime counter until onDestroy stops it.
 */
package com.lanrenia.sdk.ui.reward;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.JumpHelper;
import com.lanrenia.sdk.net.bean.RewardBean;
import com.lanrenia.sdk.net.bean.RewardListBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.RoundedImageView;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.TimeUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 领取红包页面
 */
public class RewardFragment extends BaseMainFragment implements Observer, View.OnClickListener {
    public static final String TAG = RewardFragment.class.getSimpleName();
    private TextView nicknameTv;
    private TextView timeTv;
    private FrameLayout openFl;
    private TextView openTv;
    private TextView personCenterTv;
    private RoundedImageView iconIv;
    private RoundedImageView redpacketIv;
    private List<RewardBean> data;

    /**
     * Created at most once, on the first code-10 update whose first packet still has time left;
     * passTime counts the ticks it has run, so the remaining time is data.get(0).time - passTime.
     */
    private PassTimeTask task;
    private int passTime = 0;

    /**
     * 倒计时
     */
    private static class PassTimeTask implements Runnable {

        /**
         * Checked only at the start of run, so stop() prevents the next tick rather than
         * interrupting one in progress.
         */
        boolean isStop = false;
        int delay;
        PassTimeListener listener;

        PassTimeTask(PassTimeListener listener, int delay) {
            super();
            this.delay = delay;
            this.listener = listener;
        }

        /**
         * Calls the listener and then reposts itself 1000 ms later on a Handler bound to the
         * current thread's looper. The first post comes from the UI thread, so every tick runs
         * there.
         */
        @Override
        public void run() {
            if (!isStop) {
                listener.onDelayFinish();
                new Handler().postDelayed(this, 1000);
            }
        }

        void stop() {
            this.isStop = true;
        }

    }

    private interface PassTimeListener {
        public void onDelayFinish();
    }

    /**
     * Registering in the constructor means reward list changes reach update for as long as this
     * instance exists.
     */
    public RewardFragment() {
        CacheHelper.getHelper().addObserver(this);
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_dialog_redpacket_reward");
    }

    private static RewardFragment newInstance() {
        RewardFragment fragment = new RewardFragment();
        return fragment;
    }

    public static void openFragment(BaseFragmentActivity fragmentActivity) {
        fragmentActivity.loadRootFragment(RUtil.id("sdk7477_fragment_container"), RewardFragment.newInstance());

    }

    @Override
    protected void initView() {
        nicknameTv = findViewById(RUtil.id("nickname_tv"));
        openTv = findViewById(RUtil.id("open_tv"));
        timeTv = findViewById(RUtil.id("time_tv"));
        iconIv = findViewById(RUtil.id("icon_tv"));
        iconIv.setRadius(30, 30, 30, 30);
        openFl = findViewById(RUtil.id("open_fl"));
        openFl.setOnClickListener(this);
        personCenterTv = findViewById(RUtil.id("goto_person_center_tv"));
        personCenterTv.setOnClickListener(this);
        redpacketIv = findViewById(RUtil.id("redpacket_bg"));
        redpacketIv.setRadius(45, 45, 45, 45);

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == RUtil.id("open_fl")) {
            getReward();

        } else if (id == RUtil.id("goto_person_center_tv")) {
            gotoPersonCenter();
        }
    }

    private void gotoPersonCenter() {
        _mActivity.finish();
        JumpHelper.startPage(getContext(), PersonalCenterFragment.class);
    }

    private void getReward() {
        // Until a code-10 update has filled data with a first entry that has a reward_id, a tap
        // only shows a "still loading" toast.
        if (data == null || data.isEmpty() || TextUtils.isEmpty(data.get(0).reward_id)) {
            showToast("红包数据加载中，请稍等！");
            return;
        }
        // Claims the first packet; on success the server message is shown and the detail list is
        // fetched, and on failure the string passed to onFailure is shown.
        HttpHelper.getInstance().getReward(getContext(), data.get(0).reward_id, SPUtil.get(_mActivity, "avatar", 7), new HttpCallback<String>() {
            @Override
            public void onSuccess(String message) {
                showToast(message);
                gotoRewardList();
            }

            @Override
            public void onFailure(String errorCode) {
                showToast(errorCode);
            }
        });
    }


    /**
     * Drops the first cached packet and writes the list back; on an empty list remove(0) throws
     * IndexOutOfBoundsException.
     */
    private void removeRedPacket() {
        List<RewardBean> rewardBeanList = CacheHelper.getHelper().getRewardBeanList();
        rewardBeanList.remove(0);
        CacheHelper.getHelper().setRewardBeanList(rewardBeanList);
    }

    /**
     * Reuses the reward_id just claimed. The bean is cached before the activity finishes and the
     * list page opens, because RewardListFragment reads it from CacheHelper when it is created.
     */
    private void gotoRewardList() {
        String reward_id = data.get(0).reward_id;
        HttpHelper.getInstance().getRewardList(getContext(), reward_id, new HttpCallback<RewardListBean>() {
            @Override
            public void onSuccess(RewardListBean bean) {
                CacheHelper.getHelper().setRewardListBean(bean);
                _mActivity.finish();
                JumpHelper.startPage(getContext(), RewardListFragment.class, 7632642);
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * 设置倒计时
     */
    private void countDown(int passTime) {
        // The null check covers ticks that run when timeTv has not been bound by initView.
        if (timeTv != null) {
            timeTv.setText(TimeUtil.transformMinuteTime(passTime));
        }
    }

    /**
     * 倒计时结束
     */
    private void countDownEnd() {
        if (timeTv != null && openTv != null) {
            timeTv.setVisibility(View.GONE);
            openTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void update(int wCode) {
        // Only notification code 10, meaning the reward list changed, is handled; other codes are
        // ignored.
        switch (wCode) {
            case 10:
                // Views are updated, so the work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // data is replaced with the cache's current list on every notification, so
                        // taps and ticks always use the latest first entry.
                        data = CacheHelper.getHelper().getRewardBeanList();
                        if (data.isEmpty()) {
                            return;
                        }
                        nicknameTv.setText(data.get(0).sender + "的红包");
                        // With time = 5 and passTime = 0, the countdown starts. Ticks raise
                        // passTime to 1..4 and show 4..1 remaining, and at passTime 5 the
                        // difference is 0 and countDownEnd swaps in the open button. Later ticks
                        // see a negative difference, hit neither branch, and keep reposting until
                        // onDestroy.
                        if (data.size() > 0 && data.get(0).time - passTime > 0) {
                            //倒计时任务
                            if (task == null) {
                                task = new PassTimeTask(new PassTimeListener() {

                                    @Override
                                    public void onDelayFinish() {
                                        passTime++;
                                        if (data.get(0).time - passTime > 0) {
                                            countDown(data.get(0).time - passTime);
                                        } else if (data.get(0).time - passTime == 0) {
                                            countDownEnd();
                                        }
                                    }
                                }, 1000);
                                Handler handler = new Handler();
                                // The task is posted with zero delay, so its first tick runs right
                                // after this runnable and increments passTime at once.
                                handler.postDelayed(task, 0);
                            }
                            // The full time is shown first; the first tick soon replaces it with
                            // time - 1.
                            timeTv.setText(TimeUtil.transformMinuteTime(data.get(0).time));
                            timeTv.setVisibility(View.VISIBLE);
                            openTv.setVisibility(View.GONE);
                        } else {
                            timeTv.setVisibility(View.GONE);
                            openTv.setVisibility(View.VISIBLE);
                        }
                        // An empty avatar or the value "1" hides the icon, but the download below
                        // is still started for it.
                        if (TextUtils.isEmpty(data.get(0).avatar) || data.get(0).avatar.equals("1")) {
                            iconIv.setVisibility(View.GONE);
                        }
                        setImageFromUrl(iconIv, data.get(0).avatar);
                        setImageFromUrl(redpacketIv, data.get(0).picture);

                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Downloads the image on a new thread from the address returned by
     * SdkServerInterceptor.rewrite, decodes it into a Drawable and posts it to the UI thread. On
     * an IOException the stack trace is printed and the view keeps its current image.
     */
    private void setImageFromUrl(ImageView imageView, String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = (InputStream) new URL(SdkServerInterceptor.rewrite(url)).getContent();
                    Drawable d = Drawable.createFromStream(is, "src");
                    // The stream is closed before posting, since the Drawable has already been
                    // decoded from it.
                    is.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageDrawable(d);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onDestroy() {
        // Stopping the task makes its next scheduled tick do nothing, so ticks no longer touch
        // this fragment's views after destroy.
        if (task != null) {
            task.stop();
        }
        super.onDestroy();
    }
}
