/*
 * Bridges a channel's own payment result back into the shared flow. A failure dismisses the
 * loading dialog and reports to the game's callback. A success starts the server order query with
 * parameters from buildQueryOrderParams.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.lantero.common.PayCallback;
import com.lantero.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

import org.json.JSONObject;

class ChannelPayCallback implements PayCallback{
    final OrderCreateCallback outer;
    final String orderId;
    final JSONObject data;
    ChannelPayCallback(OrderCreateCallback c,String orderId, JSONObject data){
        this.outer = c;
        this.orderId = orderId;
        this.data = data;
    }

    @Override
    public void onFaild(int errorCode, String string) {
        outer.channel.dialog.dismiss();
        outer.callback.onFaild(errorCode, string);
    }

    @Override
    public void onSuccess(IPayInfo iPayInfo) {
        OrderCreateCallback e = outer;
        AbstractPayChannel i = e.channel;
        Activity a = e.activity;
        GameRoleInfo g = e.info;
        OrderInfo o = e.orderInfo;
        String s = orderId;
        i.queryOrder(
                a,//activity
                g,//gameRoleInfo
                o,//orderInfo
                iPayInfo,//iPayInfo
                s,//orderId
                i.buildQueryOrderParams(a, data,g,o,iPayInfo,s),//params
                e.callback//callback
        );
    }
}
