/*
 * Holds one payment request and hands it to the channel's pay when run. It uses the activity
 * captured at construction rather than sdk.gameActivity, and results reach the game only through
 * the given callback.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.lantero.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

class PayRunnable implements Runnable {
    final IMixSDK sdk;
    final Activity activity;
    final GameRoleInfo info;
    final OrderInfo order;
    final PayCallback callback;

    PayRunnable(IMixSDK sdk, Activity activity, GameRoleInfo info, OrderInfo order, PayCallback callback) {
        this.sdk = sdk;
        this.activity = activity;
        this.info = info;
        this.order = order;
        this.callback = callback;
    }

    @Override
    public void run() {
        sdk.channelPay.pay(activity, info, order, callback);
    }
}
