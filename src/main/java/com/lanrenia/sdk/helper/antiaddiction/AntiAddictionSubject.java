/*
 * Counts the player's online time for anti-addiction limits and tells a registered observer when a
 * limit is reached. One shared instance from getInstance holds the total in seconds. start runs a
 * Timer that adds 30 seconds per tick, saves the total under "ONLINE_TIME" and calls
 * checkAndUpdate. Each limit is sent once, until resetAntiAddictionStatus clears its flag.
 * register must be called before any status can be delivered.
 */
package com.lanrenia.sdk.helper.antiaddiction;

import android.content.Context;
import android.util.Log;

import com.lanrenia.sdk.util.Util;
import com.lanrenia.welfaresdk.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionSubject {
    private static volatile AntiAddictionSubject INSTANCE;
    private AntiAddictionObserver antiAddictionObserver;
    /**
     * Seconds added per tick; it matches the 30*1000 ms period in start, which keeps onlineTime in
     * seconds.
     */
    private final long TIME_INTERVAL = 30;
    private long onlineTime = 0;
    private Timer thread;

    private static final String TAG = "AntiAddictionSubject";

    /**
     * Index 0 guards NIGHT and index 1 guards ONLINE_NINETY_MIN; once a flag is set, that status
     * is not sent again.
     */
    private final boolean[] hasNotify = {false,false};

    private AntiAddictionSubject() {

    }

    private void checkAndUpdate(long onlineSeconds) {
        if (antiAddictionObserver == null) {
            Log.d(TAG, "checkAndUpdate: 没有设置防沉迷监听器");
            return;
        }
        // Night is checked first, and the else-if sends at most one status per tick. At 23:00 with
        // 95 minutes online, NIGHT goes now and the ninety-minute status on the next tick.
        if (!hasNotify[0] && Util.isCurrentInTimeScope(22,0,8,0)) {
            antiAddictionObserver.updateLimit(AntiAddictionStatus.NIGHT);
            hasNotify[0] = true;
        }else if (!hasNotify[1] && onlineSeconds >= 90*60) {
            antiAddictionObserver.updateLimit(AntiAddictionStatus.ONLINE_NINETY_MIN);
            hasNotify[1] = true;
        }
    }

    public static AntiAddictionSubject getInstance() {
        if (INSTANCE == null) {
            synchronized (AntiAddictionSubject.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AntiAddictionSubject();
                }
            }
        }
        return INSTANCE;
    }

    public void checkAndResetTime(Context context,int role) {

        // Role 12 zeroes the count and stops the timer; any other value only zeroes the count and
        // leaves the timer running.
        if (role == 12) {
            resetTimer(context);
        }else {
            resetTime(context);
        }
    }

    public void register(AntiAddictionObserver antiAddictionObserver) {
        this.antiAddictionObserver = antiAddictionObserver;
    }

    public void resetAntiAddictionStatus(AntiAddictionStatus status) {
        if (status == AntiAddictionStatus.ONLINE_NINETY_MIN) {
            hasNotify[1] = false;
        }else if (status == AntiAddictionStatus.NIGHT) {
            hasNotify[0] = false;
        }
    }

    public void resetTime(Context context) {
        onlineTime = 0;
        SPUtil.save(context,"ONLINE_TIME",0L);
    }

    public void resetTimer(Context context) {
        resetTime(context);
        // Nulling the field lets a later start create a new Timer, because start returns early
        // while it is set.
        if (thread != null) {
            thread.cancel();
            thread = null;
        }
    }


    public void start(Context context) {
        if (thread != null) {
            return;
        }
        SPUtil.save(context,"ONLINE_TIME",onlineTime);
        thread = new Timer();
        // With delay 0 the first tick runs at once, so onlineTime is already 30 just after
        // starting.
        thread.schedule(new TimerTask() {
            @Override
            public void run() {
                onlineTime+= TIME_INTERVAL;
                SPUtil.save(context,"ONLINE_TIME",onlineTime);
                checkAndUpdate(onlineTime);
            }
        },0,30*1000);
    }

}
