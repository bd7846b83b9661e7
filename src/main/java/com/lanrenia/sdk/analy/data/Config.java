package com.lanrenia.sdk.analy.data;

/**
 * 统计 SDK 的日志标识与调试开关
 */
public class Config {
    public static String IDENTIFY = "YXKJ-ANALY";
    public static boolean DEBUG = false;

    // 读不到渠道时使用平台默认渠道（Constants.reset 按平台设置）
    public static String getDefaultChannel() {
        return Constants.defaultChannel;
    }
}
