/*
 * Handles the server reply to the order-creation request sent by AbstractPayChannel.pay. On code 1
 * it records the pending payment with CpsReporter and lets the channel run channelPay2 before
 * startPay. Any other code, an unparsable reply or a network error dismisses the dialog and fails
 * the game's PayCallback.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.lantero.common.PayCallback;
import com.lantero.common.data.IPayInfo;
import com.lanrenia.sdk.market.async.HttpCallback2;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCreateCallback implements HttpCallback2{
    final AbstractPayChannel channel;
    final PayCallback callback;
    final Activity activity;
    final GameRoleInfo info;
    final OrderInfo orderInfo;
    OrderCreateCallback(AbstractPayChannel channel, PayCallback callback, Activity activity, GameRoleInfo info, OrderInfo orderInfo) {
        this.channel = channel;
        this.callback = callback;
        this.activity = activity;
        this.info = info;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onSuccess(String url, Object res) {
        try {
            JSONObject entity = new JSONObject(res.toString());
            int code = entity.getInt("code");
            // Only code 1 counts as a created order. For example, {"code":0,"msg":"x"} fails the
            // callback with 0 and "x".
            if (code == 1) {
                final JSONObject data = entity.getJSONObject("data");
                final String orderId = data.getString("orderId");
                final GameRoleInfo g = info;
                final OrderInfo o = orderInfo;
                final Activity a = activity;
                // The payment is recorded before the channel is involved. QueryOrderCallback later
                // reports the same orderId when the query succeeds.
                CpsReporter.getInstance().savePendingPay(a, g, o, orderId);
                boolean s = channel.channelPay2(
                        a,//activity
                        data, //data
                        g,//gameRoleInfo
                        o,//orderInfo
                        new IPayInfo(o.getProductID(), o.getCPOrderID(), o.getProductName()), // ipayInfo
                        orderId, //orderId
                        new ChannelPayCallback(OrderCreateCallback.this,orderId,data)//callback
                );
                // When channelPay2 returns false, the method ends with the dialog still shown. The
                // ChannelPayCallback passed in then either dismisses it on failure or starts the
                // order query.
                if (s) {
                    channel.dialog.dismiss();
                    channel.startPay(
                           a,//act
                            data, //data
                            g, //roleInfo
                            o, //orderInfo
                            callback //callback
                    );
                    return;
                }
            } else {
                channel.dialog.dismiss();
                callback.onFaild(code, entity.getString("msg"));
            }
        } catch (JSONException e) {
            Logger2.error(url + e);
            e.printStackTrace();
            channel.dialog.dismiss();
            // Both a reply that cannot be parsed and a network error in onError report code -2 to
            // the game.
            callback.onFaild(-2
                    , "订单创建异常，解析数据失败");

        }
    }

    @Override
    public void onError(String s, Throwable e) {
        channel.dialog.dismiss();
        callback.onFaild(-2, "订单创建异常");
    }
}
