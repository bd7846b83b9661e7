package com.lanrenia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.lanrenia.sdk.market.util2.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Util {
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime = -CLICK_INTERVAL;

    /**
     * 防连点：距上次调用已过 CLICK_INTERVAL 时返回 true（本次点击放行），否则返回 false。
     */
    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    // 结束已登记的 Activity 并杀掉进程
    public static void exitApp(Context context) {
        ActivityUtil.removeAllActivity();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * 签名：按 key 排序拼接各值，末尾加 key，取 MD5（同 market CommonUtils.signParamsWithKey）。
     */
    public static String getSign(Map<String, Object> params, String key) {
        return CommonUtils.signParamsWithKey(params, key, new ArrayList<String>());
    }

    /**
     * 当前时间是否在 [begin, end) 内；begin 晚于 end 时表示跨零点，如 22:00-08:00。
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        Calendar c = Calendar.getInstance();
        return inTimeScope(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE),
                beginHour * 60 + beginMin, endHour * 60 + endMin);
    }

    static boolean inTimeScope(int now, int begin, int end) {
        return begin <= end ? now >= begin && now < end : now >= begin || now < end;
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || "google_sdk".equals(Build.PRODUCT);
    }

    // 中国大陆手机号
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean openWechat(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Bitmap getAppIconBitmap(Context context) {
        Drawable d = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int Dp2Px(Context context, float dp) {
        return (int) ViewUtils.dip2px(context, dp);
    }

    // 毫秒时间戳 -> 日期
    public static String stampToDate(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    // 毫秒时间戳 -> 日期时间
    public static String stampToDate2(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
