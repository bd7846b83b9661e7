package com.lanrenia.sdk.analy.util;

/**
 * 渠道读取，与 welfaresdk 的 ChannelUtil 相同（APK 内 META-INF/yxchannel_*）
 */
public class ChannelUtil extends com.lanrenia.welfaresdk.utils.ChannelUtil {
}
