/*
 * Handles the server reply to an order query and decides whether the payment succeeded, failed or
 * should be queried again. Code 1 reports the payment to CpsReporter and passes the stored
 * IPayInfo to the game. Code -104 is retried once through queryOrder, either at once or after
 * getRetryDelay through QueryRetryTask, and a second -104 fails. Every outcome that reaches the
 * game dismisses the dialog and resets the channel's retryAvailable to true.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.util.Log;

import com.lantero.common.PayCallback;
import com.lantero.common.data.IPayInfo;
import com.lanrenia.sdk.market.async.HttpCallback2;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util2.Logger2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class QueryOrderCallback implements HttpCallback2{
    final AbstractPayChannel channel;
    final Activity activity;
    final GameRoleInfo info;
    final OrderInfo orderInfo;
    final String orderId;
    final PayCallback callback;
    final IPayInfo payInfo;
    /**
     * Kept so that a retry sends exactly the same query parameters.
     */
    final Map params;
    QueryOrderCallback(AbstractPayChannel i,Activity a,GameRoleInfo g,OrderInfo o,String s,PayCallback c,IPayInfo p,Map m){
        this.channel = i;
        this.activity = a;
        this.info = g;
        this.orderInfo = o;
        this.orderId = s;
        this.callback = c;
        this.payInfo = p;
        this.params = m;
    }
    @Override
    public void onSuccess(String us, Object o) {
        try {
            final JSONObject json = new JSONObject(o.toString());
            int code = json.getInt("code");
            if (code == 1) {
                channel.dialog.dismiss();
                // Reset so that the next payment on this channel again gets its one retry.
                channel.retryAvailable = true;

                CpsReporter.getInstance().reportPay(activity, info, orderInfo, orderId);
                callback.onSuccess(payInfo);
            } else {

                if (code == -104) {//没有回调查询
                    // Trace: the first -104 sees true, sets it to false and queries again. If that
                    // reply is also -104, the flag is false, so the else branch fails with the
                    // server's message.
                    if (channel.retryAvailable) {//还可以重新查询一次
                        channel.retryAvailable = false;
                        Log.i("queryOrder", "onResponse: 104再次查询间隔：" + channel.getRetryDelay() + "   " + channel.shouldDelayRetry());
                        if (channel.shouldDelayRetry()) {
                            // handler must already be set by the channel. The task re-runs
                            // queryOrder with this callback's saved fields.
                            channel.handler.postDelayed(new QueryRetryTask(this), channel.getRetryDelay());
                        } else {
                            channel.queryOrder(activity, info, orderInfo, payInfo, orderId, params, callback);
                        }
                        return;
                    } else {
                        //不能重新查询了
                        channel.dialog.dismiss();
                        channel.retryAvailable = true;
                        callback.onFaild(code, json.getString("msg"));
                        return;
                    }

                } else {//其他状态
                    channel.dialog.dismiss();
                    channel.retryAvailable = true;
                    callback.onFaild(code, json.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            channel.dialog.dismiss();
            channel.retryAvailable = true;
            // Unparsable replies and network errors both report code -1 with the same message.
            callback.onFaild(-1, "支付失败");
        }
    }


    @Override
    public void onError(String url,Throwable e) {
        Logger2.error(url + e);
        channel.dialog.dismiss();
        channel.retryAvailable = true;
        callback.onFaild(-1, "支付失败");
    }
}
