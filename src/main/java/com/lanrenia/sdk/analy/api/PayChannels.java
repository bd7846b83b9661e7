package com.lanrenia.sdk.analy.api;

import com.lanrenia.welfaresdk.api.bean.OrderInfo;

/**
 * 支付渠道编号转渠道名（上报用）
 */
public class PayChannels {

    public static String getPayChannel(int payChannel) {
        if (payChannel == OrderInfo.PAY_CHANNEL_PLATFORM) {
            return OrderInfo.PAY_ITEM_TYPE_PLATFORM;
        }
        if (payChannel == OrderInfo.PAY_CHANNEL_7477) {
            return OrderInfo.PAY_ITEM_TYPE_7477;
        }
        return String.valueOf(payChannel);
    }
}
