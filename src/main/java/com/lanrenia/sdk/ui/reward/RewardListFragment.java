/*
 * Shows the outcome of a red packet claim, using the RewardListBean that RewardFragment stored in
 * CacheHelper before opening this page. initView fills in the sender nickname, a
 * count/amount/duration summary, the avatar (downloaded on a background thread) and a list of
 * claim logs through RewardAdapter. It then shows either the user's own amount with a withdrawal
 * link, or a "too slow" message when self_money is empty.
 */
package com.lanrenia.sdk.ui.reward;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.RewardListBean;
import com.lanrenia.sdk.ui.RoundedImageView;
import com.lanrenia.sdk.ui.adapter.RewardAdapter;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseFullScreenFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.net.SdkServerInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 查看红包
 */
public class RewardListFragment extends BaseFullScreenFragment {
    public static final String TAG = RewardListFragment.class.getSimpleName();
    private TextView nicknameTv;
    private TextView rewardTv;
    private LinearLayout rewardLl;
    private TextView rewardTipTv;
    private TextView detailsTv;
    private ListView rewardLv;
    private TextView gotoWithdrawalTv;
    private RoundedImageView iconIv;
    /**
     * Read once when the fragment is constructed, so the bean must already be cached and later
     * cache changes are not seen; initView dereferences it.
     */
    private RewardListBean data = CacheHelper.getHelper().getRewardListBean();

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_reward_list");
    }

    @Override
    protected int getTitle() {
        return RUtil.string("sdk7477_reward_list_title");
    }

    private static RewardListFragment newInstance() {
        RewardListFragment fragment = new RewardListFragment();
        return fragment;
    }

    public static void openFragment(BaseFragmentActivity fragmentActivity) {
        fragmentActivity.loadRootFragment(RUtil.id("sdk7477_fragment_container"), RewardListFragment.newInstance());

    }

    @Override
    protected void initView() {
        nicknameTv = findViewById(RUtil.id("nickname_tv"));
        nicknameTv.setText(data.nickname);
        rewardTv = findViewById(RUtil.id("reward_tv"));
        rewardLl = findViewById(RUtil.id("reward_ll"));
        rewardTipTv = findViewById(RUtil.id("reward_tip_tv"));
        detailsTv = findViewById(RUtil.id("details_tv"));
        // With total_num 10, total_money 5 and endtime 3, this reads "10个红包共5元，共3分钟抢完", with
        // endtime shown as minutes.
        detailsTv.setText(data.total_num + "个红包共" + data.total_money + "元，共" + data.endtime + "分钟抢完");
        iconIv = findViewById(RUtil.id("icon_Iv"));
        iconIv.setRadius(30, 30, 30, 30);
        setImageFromUrl(iconIv, data.avatar);

        // The adapter receives the bean's logs list directly.
        RewardAdapter adapter = new RewardAdapter(getContext(), data.logs);
        rewardLv = findViewById(RUtil.id("reward_lv"));
        rewardLv.setAdapter(adapter);
        gotoWithdrawalTv = findViewById(RUtil.id("goto_withdrawal_tv"));
        gotoWithdrawalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the withdrawal page; the button is hidden when the user got nothing.
                start(RewardWithdrawalFragment.newInstance());
            }
        });

        // An empty or null self_money means this user got nothing: the amount row and the
        // withdrawal button are hidden and the tip text is set. Otherwise the amount is shown, and
        // the withdrawal button keeps the visibility set by the layout.
        if (TextUtils.isEmpty(data.self_money)) {
            // 没抢到
            rewardLl.setVisibility(View.GONE);
            gotoWithdrawalTv.setVisibility(View.GONE);
            rewardTipTv.setText("手慢了，红包派完了");

        } else {
            // 抢到了
            rewardTv.setText(data.self_money);
            rewardLl.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Same background download as in RewardFragment: the URL is rewritten, the image is decoded
     * off the UI thread and set on the UI thread, and on an IOException the view is left
     * unchanged.
     */
    private void setImageFromUrl(ImageView imageView, String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = (InputStream) new URL(SdkServerInterceptor.rewrite(url)).getContent();
                    Drawable d = Drawable.createFromStream(is, "src");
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
}
