/*
 * Measures how long the app stays in the foreground by listening to activity start and stop
 * callbacks, using TransUtils.isAppInBackground to detect the app-level switch and the static
 * inBackground flag so each transition is handled once. Entering the foreground may report a hot
 * start and starts a ReportTimer for periodic heartbeats; leaving it stops the timer, adds the
 * elapsed span to running totals, reports a duration event once enough time has built up and may
 * start an upload. Intervals come from decrypted server config, overridden by positive local
 * TransConfig values.
 */
package com.iqiyi.qilin.trans.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import com.iqiyi.qilin.trans.core.FileLogger;
import com.iqiyi.qilin.trans.core.TransConfig;
import com.iqiyi.qilin.trans.transport.crypto.ConfigDecryptor;
import com.iqiyi.qilin.trans.transport.task.AsyncUploader;
import com.iqiyi.qilin.trans.store.ConfigStore;
import com.iqiyi.qilin.trans.event.EventReporter;
import com.iqiyi.qilin.trans.utils.TransUtils;

import org.json.JSONObject;

public class UsageTracker implements Application.ActivityLifecycleCallbacks {
    private long foregroundStartTime = 0;
    private long backgroundDuration = 0;
    /**
     * Foreground milliseconds summed over all sessions; it is static, so every tracker instance
     * shares it, and it is handed to each new ReportTimer.
     */
    private static long totalTime = 0;
    private static long intervalTime = 0;
    private static boolean inBackground;
    long totalForegroundDuration = 0;
    private ReportTimer reportTimer = null;
    private static boolean reportEnabled = false;
    private static long lastUploadTime = 0;


    public static void setLastUploadTime(long lastUploadTime) {
        UsageTracker.lastUploadTime = lastUploadTime;
    }

    public static boolean isInBackground() {
        return inBackground;
    }

    /**
     * Reads the server "hbi" value in seconds and returns it in milliseconds, or -1 when the
     * config is empty, lacks the key, or fails to decrypt or parse.
     */
    private static int getHeartbeatIntervalMs() {
        try {
            ConfigStore store = ConfigStore.getInstance();
            String config = store.getConfig();
            if (TransUtils.isNotEmpty(config)) {
                config = ConfigDecryptor.decrypt(config, TransConfig.getDecryptKey());
                JSONObject jo = new JSONObject(config);
                if (jo.has("hbi")) {
                    return jo.getInt("hbi") * 1000;
                }
            }
        } catch (Exception e) {
            FileLogger.error("get shared preference url error");
        }
        return -1;
    }

    /**
     * Same lookup as getHeartbeatIntervalMs but for the "mbi" key, which serves both as the
     * duration-report threshold and as the switch for reading "uli".
     */
    private static int getBackgroundReportInterval() {
        try {
            ConfigStore store = ConfigStore.getInstance();
            String config = store.getConfig();
            if (TransUtils.isNotEmpty(config)) {
                config = ConfigDecryptor.decrypt(config, TransConfig.getDecryptKey());
                JSONObject jo = new JSONObject(config);
                if (jo.has("mbi")) {
                    return jo.getInt("mbi") * 1000;
                }
            }
        } catch (Exception e) {
            FileLogger.error("get shared preference url error");
        }
        return -1;
    }

    public void setReportEnabled(boolean reportEnabled) {
        UsageTracker.reportEnabled = reportEnabled;
    }

    public void onEnterForeground() {
        long curTime = System.currentTimeMillis();
        FileLogger.debug("app enter Foreground isEnterBackground = " + inBackground + ", uploadLastTime = " + lastUploadTime + ", curTime = " + curTime);
        // A hot start is reported only when returning from background and either nothing was
        // reported yet or at least 30 seconds have passed; lastUploadTime is updated only after
        // the report call returns without throwing.
        if (inBackground && (curTime - lastUploadTime >= 30*1000 || lastUploadTime == 0)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cold_start", "0");
                EventReporter.getInstance().report("start_app", jsonObject, false);
                lastUploadTime = curTime;
            } catch (Exception e) {
                FileLogger.error("report hot start error with parse json object");
            }
        }

        // Heartbeat period: 180 s by default, replaced by server "hbi", then by the local value in
        // seconds, so a local 60 gives 60000 ms.
        int normalIntervalTime = 180000;
        if (getHeartbeatIntervalMs() > 0) {
            normalIntervalTime = getHeartbeatIntervalMs();
        }

        if (TransConfig.getHeartbeatInterval() > 0) {
            normalIntervalTime = TransConfig.getHeartbeatInterval() * 1000;
        }

        // foregroundStartTime is the reference the stop handler subtracts to measure this session.
        foregroundStartTime = System.currentTimeMillis();
        reportTimer = new ReportTimer(normalIntervalTime, foregroundStartTime, totalTime);
        reportTimer.start();
        inBackground = false;
        FileLogger.debug("App enter foreground");
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (TransUtils.isAppInBackground(activity)) {
            return;
        }
        // Only a transition out of a recorded background state triggers foreground handling; since
        // inBackground starts false, the first launch does not pass through here.
        if (inBackground) {
            onEnterForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        if (!TransUtils.isAppInBackground(activity)) {
            return;
        }

        // Keeps several stops within one background transition from being counted twice.
        if (!inBackground) {
            inBackground = true;

            // Both branches add the session span to backgroundDuration, which keeps growing across
            // sessions until a duration report resets it.
            if (backgroundDuration == 0) {
                backgroundDuration = System.currentTimeMillis() - foregroundStartTime;
            } else {
                backgroundDuration = backgroundDuration + (System.currentTimeMillis() - foregroundStartTime);
            }
            totalTime = totalTime + (System.currentTimeMillis() - foregroundStartTime);
            if (reportTimer != null) {
                reportTimer.setStopped(true);
            }
            FileLogger.debug("App enter background");
            try {
                JSONObject jsonObject = new JSONObject();

                if (reportTimer != null) {
                    // interval_time is the foreground time not yet covered by the timer's reports;
                    // the timer's counter is then reset to 0.
                    intervalTime = totalTime - reportTimer.getReportedTime();
                } else {
                    intervalTime = totalTime;
                }

                jsonObject.put("interval_time", String.valueOf(intervalTime));

                jsonObject.put("total_time", String.valueOf((int) totalTime));
                if (reportTimer != null) {
                    reportTimer.setReportedTime(0);
                }
                int normalIntervalTime = 30 * 1000;
                if (getBackgroundReportInterval() > 0) {
                    normalIntervalTime = getBackgroundReportInterval();
                }

                if (TransConfig.getDurationReportInterval() > 0) {
                    normalIntervalTime = TransConfig.getDurationReportInterval() * 1000;
                }
                // Example with a 30 s threshold: sessions of 20 s and 15 s give 20000 and then
                // 35000 ms, so only the second stop reports and resets the sum.
                if (backgroundDuration >= normalIntervalTime) {
                    EventReporter.getInstance().report("duration", jsonObject, false);
                    backgroundDuration = 0;
                }

                if (totalForegroundDuration == 0) {
                    totalForegroundDuration = System.currentTimeMillis() - foregroundStartTime;
                } else {
                    totalForegroundDuration = totalForegroundDuration + (System.currentTimeMillis() - foregroundStartTime);
                }

                int interval = 60;
                // When server "mbi" is positive, the upload threshold drops from 60 s to -1 unless
                // "uli" is present; with -1 the threshold is negative, so any accumulated duration
                // passes the check.
                if (getBackgroundReportInterval() > 0) {
                    // falls back to -1 unless the config provides "uli"
                    interval = -1;
                    try {
                        ConfigStore store = ConfigStore.getInstance();
                        String config = store.getConfig();
                        if (TransUtils.isNotEmpty(config)) {
                            config = ConfigDecryptor.decrypt(config, TransConfig.getDecryptKey());
                            JSONObject jo = new JSONObject(config);
                            if (jo.has("uli")) {
                                interval = jo.getInt("uli");
                            }
                        }
                    } catch (Exception e) {
                        FileLogger.error("get shared preference min interval error");
                    }
                }
                if (TransConfig.getUploadInterval() > 0) {
                    interval = TransConfig.getUploadInterval();
                }
                if (reportEnabled && totalForegroundDuration >= interval * 1000) {
                    // The upload runs off the main thread on the shared pool, and its callback
                    // receives this tracker.
                    new AsyncUploader(new UsageUploadCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } catch (Exception e) {
                FileLogger.error("count use app time with json parsing error");
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
