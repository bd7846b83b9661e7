/*
 * Payment contract: starts a purchase from an Activity for the given role and order, and reports
 * the result through PayCallback.
 */
package com.lanrenia.sdk.market.billing;

import android.app.Activity;

import com.lantero.common.PayCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

public interface IPay {
    void pay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback);
}
