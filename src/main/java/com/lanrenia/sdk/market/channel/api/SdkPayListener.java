package com.lanrenia.sdk.market.channel.api;

import android.app.Activity;

import com.lantero.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

/**
 * 渠道支付接口（同 IChannelPay）
 */
public interface SdkPayListener {
    void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback);
}
