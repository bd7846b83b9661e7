// Stand-in for Kuaishou's TurboAgent (ad attribution SDK): reports nothing anywhere.
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

public class TurboAgent {

    public static void init(TurboConfig config) {
    }

    // 没有 OAID，监听不会被回调
    public static void registerOAIDListener(Context context, OAIDListener listener) {
    }

    public static void unRegisterOAIDListener() {
    }

    public static void onAppActive() {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onRegister() {
    }

    public static void onGameUpgradeRole(int level) {
    }

    public static void onPay(double amount) {
    }
}
