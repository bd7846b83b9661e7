/*
 * Shows the anti-addiction notice screen for minors. Its wording and buttons depend on a type
 * passed through newInstance arguments, which onCreate reads before initView applies it. Confirm
 * runs the exit notifier, records an exit event, sends the user to the home screen and ends the
 * process. The real-name button opens RealNameFragment, and the remaining button only finishes the
 * hosting activity. The back key is consumed, so the notice cannot be dismissed that way.
 */
package com.lanrenia.sdk.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.ui.base.BaseMainFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

/**
 * @Description: 反沉迷页面
 */
public class AASFragment extends BaseMainFragment implements View.OnClickListener{

    public final static String TAG = AASFragment.class.getSimpleName();

    public static final String TYPE_EXIT = "TYPE_EXIT";
    public static final String TYPE_IMPOSE = "TYPE_IMPOSE";
    public static final String TYPE_TIP = "TYPE_TIP";
    /**
     * Argument key that holds the screen type; newInstance writes it and onCreate reads it back.
     */
    public final static String TYPE = "ASS_TYPE";

    private TextView mConfirm;
    private TextView mCancel;
    private TextView mTip;
    private TextView mRealName;
    /**
     * Stays empty if there are no arguments, and can become null if the key is absent; initView
     * then takes the final else branch.
     */
    private String type = "";

    public static AASFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        AASFragment fragment  = new AASFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_aas");
    }

    @Override
    protected void initView() {
        mConfirm = (TextView) findViewById(RUtil.id("result_confirm"));
        mCancel  = (TextView) findViewById(RUtil.id("result_cancel"));
        mTip  = (TextView) findViewById(RUtil.id("tip"));
        mRealName  = (TextView) findViewById(RUtil.id("result_real_name"));
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mRealName.setOnClickListener(this);

        // The type must already be set from the arguments when this runs, or every screen shows
        // the TYPE_TIP wording.
        if (TYPE_EXIT.equals(type)) {
            mTip.setText("未成年每日累计游戏时长已达上限，请下线休息");
        } else if (TYPE_IMPOSE.equals(type)) {
            mTip.setText("每日22时至次日8时，不会为未成年提供游戏服务");
        } else {
            mTip.setText("未成年每日累计游戏时长已达上限，请及时做好下线准备!");
            mConfirm.setText("退出游戏");
            mCancel.setText("返回游戏");
        }
        // For exit and impose the cancel button is removed, so the only choices left are exiting
        // or real-name verification.
        if (TYPE_IMPOSE.equals(type) || TYPE_EXIT.equals(type)) {
            mCancel.setVisibility(View.GONE);
            mConfirm.setText("退出游戏");
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, which keeps the notice on screen.
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("result_confirm")) {
            try {
                // A NullPointerException is caught and logged so that a missing exit notifier does
                // not stop the exit steps below.
                SDKYXNotifier.getInstance().getExitNotifier().onSuccess();
            } catch (NullPointerException e) {
                LogUtils.e(e.getMessage());
            }
            // Records the exit with the uid and username from the cached user info.
            AnalysisHelper.getInstance().onExitApp(_mActivity, CacheHelper.getHelper().getmUserInfo().getUid(), CacheHelper.getHelper().getmUserInfo().getUsername());
            // SDK_INT must be above ECLAIR; on any later level the home screen is launched first
            // and then the process ends.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _mActivity.startActivity(startMain);
                System.exit(0);
            }
        } else {
            if (v.getId() == RUtil.id("result_real_name")) {
                // Opens real-name verification with the origin "ASS" and no login result.
                _mActivity.start(RealNameFragment.newInstance("ASS", false, null, null, null, "", ""));
            } else {
                // Any other registered view (only cancel remains) closes the hosting activity.
                _mActivity.finish();
            }
        }
    }
}
