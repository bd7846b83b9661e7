package com.lanrenia.sdk.net.bean;

/**
 * 平台币记录
 */
public class CurrencyBean {
    private String pay_time;//秒
    private String pay_really_money;
    private String pay_port;
    private String name;
    private String balance;
    private boolean ifPurchase;//本地：充值/消费

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_really_money() {
        return pay_really_money;
    }

    public String getPay_port() {
        return pay_port;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public boolean isIfPurchase() {
        return ifPurchase;
    }

    public void setIfPurchase(boolean ifPurchase) {
        this.ifPurchase = ifPurchase;
    }
}
