package com.lanrenia.sdk.cache;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 保存 Application，并提供主线程执行
 */
public class Utils {
    private static Application sApp;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * 已在主线程时直接执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
