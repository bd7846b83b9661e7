package com.lanrenia.sdk.market.billing.channel;

import android.app.Activity;

import com.lantero.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

/**
 *  支付
 * 
 */
public interface IChannelPay {
    /**
     * 支付接口
     *
     * @param activity
     * @param data
     * @param order
     * @param callback
     */
    void pay(Activity activity, GameRoleInfo data, OrderInfo order, PayCallback callback);
}
