/*
 * Opens either the personal center or the red packet publish page through SDKActivity, from a
 * singleton. showPersonalCenter creates the main-thread handler, then picks a page from the login
 * state, CacheHelper's game-info-reported flag and the status bean's red packet switch. Each page
 * launch is posted to the main looper with no delay and uses the same theme, non-cancelable flag
 * and fade animations; the two launches differ only in their fragment tag.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.personal.account.RedPacketPublishFrag;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;

/**
 * description :个人中心管理类
 */

public class PersonalCenterHelper {
    /**
     * Both open methods post through this handler, so showPersonalCenter must assign it before
     * calling either.
     */
    private Handler mMainHandler;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PersonalCenterHelper INSTANCE = null;

    private PersonalCenterHelper() {
    }

    public static PersonalCenterHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (PersonalCenterHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PersonalCenterHelper();
                }
            }
        }
        return INSTANCE;
    }

    private void openPersonalCenterModule(final Context context) {
        // A zero delay still defers the start to the main looper, so the activity starts on the
        // main thread.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632641);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", PersonalCenterFragment.TAG);
                // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity;
                // setFlags replaces any flags already set.
                if ((!(context instanceof Activity)) && Build.VERSION.SDK_INT >= 16) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
            }
        }, 0);
    }

    private void openRedPacketPublishPage(final Context context) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632641);
                intent.putExtra("KEY_CANCELABLE", false);
                // This launch matches openPersonalCenterModule except that its fragment tag is
                // RedPacketPublishFrag.TAG.
                intent.putExtra("KEY_FRAGMENT_TAG", RedPacketPublishFrag.TAG);
                if ((!(context instanceof Activity)) && Build.VERSION.SDK_INT >= 16) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
            }
        }, 0);
    }

    public void showPersonalCenter(final Context context) {
        // Recreated on each call before the page choice, so either open method finds it set.
        mMainHandler = new Handler(Looper.getMainLooper());
        // Opens when logged in or when game info has been reported: the personal center while the
        // red packet switch is off, else the red packet publish page. If neither holds, it shows a
        // "not logged in" toast.
        if ((SDKConfig.getInternal().isLogin || CacheHelper.getHelper().isReportGameInfo())
                && !CacheHelper.getHelper().getmStatusBean().getRed_packet_status()) {
            openPersonalCenterModule(context);
        } else if (SDKConfig.getInternal().isLogin || CacheHelper.getHelper().isReportGameInfo()) {
            openRedPacketPublishPage(context);
        } else {
            ToastUtil.showShort(context, "用户未登录");
        }
    }
}
