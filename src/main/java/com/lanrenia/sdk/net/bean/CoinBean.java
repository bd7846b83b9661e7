package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

/**
 * 平台币充值档位
 */
public class CoinBean implements Serializable {
    private int money;
    private String name;
    private String product_id;

    public int getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getProduct_id() {
        return product_id;
    }
}
