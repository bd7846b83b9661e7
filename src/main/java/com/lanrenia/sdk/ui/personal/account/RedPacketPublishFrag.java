/*
 * Shows a full-screen red-packet publish page, locked to portrait, with the count of participating
 * players, the bonus paid out and a list holding one fixed task entry. openFragment mounts a new
 * instance as the root fragment and then requests the publish info; a successful response is only
 * written into CacheHelper. Each instance registers itself as a CacheHelper observer when it is
 * constructed. update() reads the cached bean into data and refreshes both labels on the main
 * thread. initView uses data when update() ran first, and onDestroy restores the orientation and
 * unregisters.
 */
package com.lanrenia.sdk.ui.personal.account;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.RedPacketPublishBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.adapter.RedPackPublishAdapter;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.BaseFullScreenFragment;
import com.lanrenia.sdk.ui.observer.Observer;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ViewUtils;
import com.lanrenia.welfaresdk.utils.LogUtils;

/**
 * describe:发布页
 */

public class RedPacketPublishFrag extends BaseFullScreenFragment implements Observer {
    /**
     * Deliberately left mutable and static: newInstance() stores each new instance here, and
     * onDestroy() unregisters the destroyed instance and clears the field when it holds that instance.
     */
    public static final String TAG = RedPacketPublishFrag.class.getSimpleName();

    private static RedPacketPublishFrag fragment = null;

    private ListView mTaskList;
    private TextView mMemberTv;
    private TextView mMoneyTv;

    private RedPacketPublishBean data;

    /**
     * Static and tied to no instance: a failure is only logged and shows nothing to the user, and
     * a success only stores the bean in CacheHelper, where update() reads it.
     */
    private static void getPublishInfo(Activity activity) {
        HttpHelper.getInstance().getRedPacketPublishInfo(activity, new HttpCallback<RedPacketPublishBean>() {
            @Override
            public void onFailure(String message) {
                LogUtils.i("onFailure() called with: message = [" + message + "]");
            }

            @Override
            public void onSuccess(RedPacketPublishBean bean) {
                CacheHelper.getHelper().setmRedPacketPublishBean(bean);
            }
        });
    }

    /**
     * Every call replaces the static fragment reference with the newest instance; the bundle
     * carries no arguments.
     */
    public static RedPacketPublishFrag newInstance() {
        Bundle args = new Bundle();
        fragment = new RedPacketPublishFrag();
        fragment.setArguments(args);
        return fragment;
    }

    public static void openFragment(BaseFragmentActivity activity) {
        // newInstance() runs first, so the fragment is already registered with CacheHelper before
        // the request starts.
        activity.loadRootFragment(RUtil.id("sdk7477_fragment_container"), newInstance());
        getPublishInfo(activity);
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_repacket_publish");
    }

    @Override
    protected int getTitle() {
        return RUtil.string("sdk7477_repacket_title");
    }

    @Override
    protected void initView() {
        FrameLayout mTitleBarLly = (FrameLayout) findViewById(RUtil.id("sdk7477_head2_fl"));
        // The 60 dp bar height and the 8 dp title size both go through ViewUtils.dip2px, which is
        // why the text size is given in COMPLEX_UNIT_PX.
        int mTitleBarHeight = 60;
        ViewGroup.LayoutParams layoutParams = mTitleBarLly.getLayoutParams();
        layoutParams.height = (int) ViewUtils.dip2px(_mActivity, mTitleBarHeight);
        //标题栏字号
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ViewUtils.dip2px(_mActivity, 8));

        mMemberTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_left"));
        mMoneyTv = (TextView) findViewById(RUtil.id("sdk7477_publish_container_tv_right"));
        // data is non-null here only if update() ran before the views existed; otherwise the
        // labels keep their layout text until update() posts values.
        if (data != null) {
            mMemberTv.setText("参与玩家" + data.actionMember + "人");
            mMoneyTv.setText("已发奖金" + data.getActionMoney() + "元");
        }


        mTaskList = (ListView) findViewById(RUtil.id("sdk7477_repacket_publish_lv"));
        // The amount and description are fixed strings; nothing from the fetched bean feeds this
        // list.
        RedPackPublishAdapter adapter = new RedPackPublishAdapter(_mActivity, "888元", "注册即送，奖励888元（新手专享）");
        mTaskList.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remembers the activity's requested orientation so onDestroy can put it back, and forces
        // portrait only when the activity is not already in portrait.
        defaultOrientation = _mActivity.getRequestedOrientation();
        if (defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private int defaultOrientation;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defaultOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            _mActivity.setRequestedOrientation(defaultOrientation);
        }

        if (data != null) {
            data = null;
        }
        CacheHelper.getHelper().removeObserver(this);
        // Clears the static reference only while it still points at this instance, so a newer
        // instance from a later newInstance() stays referenced.
        if (fragment == this) {
            fragment = null;
        }
    }

    public RedPacketPublishFrag() {
        // Registration happens at construction, before onCreate and initView, so update() can
        // arrive while the views are still null.
        CacheHelper.getHelper().addObserver(this);
    }

    @Override
    public void update(int type) {
        // The type argument is ignored and every call re-reads the cached bean; a null bean sets
        // data to null and leaves the labels as they are.
        final RedPacketPublishBean bean = CacheHelper.getHelper().getmRedPacketPublishBean();
        data = bean;
        if (bean != null) {
            // Posting to the main looper keeps the TextView writes on the UI thread, whatever
            // thread calls update().
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The views are null before initView; in that case the values reach the screen
                    // through data in initView.
                    if (mMemberTv == null || mMoneyTv == null) {
                        return;
                    }
                    mMemberTv.setText("参与玩家" + bean.actionMember + "人");
                    mMoneyTv.setText("已发奖金" + bean.getActionMoney() + "元");
                }
            }, 0);
        }

    }

}
