/*
 * Polls the account status endpoint on a background Timer and, when the server reports the user is
 * no longer normal, clears the login state and notifies the logout listener on the main thread.
 * startUserStatusTask starts or restarts polling; logout stops it by cancelling the current task
 * while the Timer itself stays alive for later restarts.
 */
package com.lanrenia.sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.net.RemoteApi;
import com.lanrenia.sdk.net.ZsrCallBack;
import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class UserHelper {

    private static final String TAG = "UserHelper";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static UserHelper INSTANCE;
    /**
     * 10 * 60 * 1000 ms = 600000 ms, so one poll every ten minutes.
     */
    private final long TIME_INTERVAL = 10 * 60 * 1000;
    private Timer timer;
    private TimerTask timerTask;

    private UserHelper() {
        timer = new Timer();
    }

    public static UserHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (UserHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs on the Timer thread; sends a GET with no parameters and shows any error as a short
     * toast, with polling continuing afterwards.
     */
    private void getUserStatus() {
        OkHttpUtil.getInstance().sendGet(CacheHelper.getHelper().getApplicationContext(), RemoteApi.ACCOUNT_STATUS, new HashMap<>(), new ZsrCallBack<PublicBean>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.showShort(CacheHelper.getHelper().getApplicationContext(), e.getMessage());
            }

            @Override
            public void onResponse(PublicBean publicBean) {
                if (!publicBean.isNormalUser()) {
                    logout();
                }
            }
        });
    }

    private void logout() {
        ToastUtil.showShort(CacheHelper.getHelper().getApplicationContext(), "该账号已注销");
        resetTimeTask();
        AccountHelper.getInstance().clearLoginStatus();
        notifyLogoutSuccess();
    }

    private void notifyLogoutSuccess() {
        // Calls the listener directly when already on the main thread; otherwise posts a one-off
        // message to a Handler bound to the main looper, so the listener always runs there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();
        } else {
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();
                }
            }.sendEmptyMessage(1);
        }
    }

    private void resetTimeTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // polls the account status right away and then at every interval
    public void startUserStatusTask() {
        // A cancelled TimerTask cannot be scheduled again, so the old task is cancelled and a
        // fresh one created on each call; the first poll runs with zero delay.
        resetTimeTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                getUserStatus();
            }
        };
        timer.schedule(timerTask, 0, TIME_INTERVAL);
    }
}
