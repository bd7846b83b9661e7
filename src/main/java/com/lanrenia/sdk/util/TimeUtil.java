package com.lanrenia.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（秒，13 位按毫秒）转文字；不是数字的原样返回。时长（秒）转倒计时文字。
 */
public class TimeUtil {

    private static String format(String stamp, String pattern) {
        try {
            long t = Long.parseLong(stamp.trim());
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t < 100000000000L ? t * 1000 : t));
        } catch (Exception e) {
            return stamp;
        }
    }

    public static String transformDate(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    public static String transformDateTime(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String transformTimeWithoutSecounds(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    // 01:02:03
    public static String transformTime(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // 02:03（分:秒）
    public static String transformMinuteTime(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // 1天02时03分04秒
    public static String transformAllTime(int seconds) {
        return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }
}
