package com.lanrenia.sdk.net.bean;

/**
 * 手游币余额
 */
public class MobileCoinBean {
    private float coin_money;

    public float getCoin_money() {
        return coin_money;
    }
}
