/*
 * Holds a delayed re-query posted by QueryOrderCallback after a -104 reply. It repeats queryOrder
 * with the owner's saved arguments while retryAvailable stays false, so no further retry follows.
 */
package com.lanrenia.sdk.market.core;

class QueryRetryTask implements Runnable{
    final QueryOrderCallback owner;
    QueryRetryTask(QueryOrderCallback o){
        this.owner = o;
    }
    @Override
    public void run() {
        owner.channel.queryOrder(
                owner.activity,//act
                owner.info,//rinfo
                owner.orderInfo,//orderInfo
                owner.payInfo,//pinfo
                owner.orderId,//oid
                owner.params,//params
                owner.callback//c
        );
    }
}
