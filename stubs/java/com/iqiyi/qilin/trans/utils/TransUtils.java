// Stand-in for the QiLin SDK's TransUtils (the two helpers FileLogger and UsageTracker call).
package com.iqiyi.qilin.trans.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class TransUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    // 本进程不在前台即视为后台
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
