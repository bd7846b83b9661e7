package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

/**
 * 代金券
 */
public class CashBean implements Serializable {
    private String userticketid;
    private String name;
    private String money;
    private String minpaymoney;
    private String expiretitle;
    private String get_time;//秒
    public boolean isRead;

    public String getUserticketid() {
        return userticketid;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getMinpaymoney() {
        return minpaymoney;
    }

    public String getExpiretitle() {
        return expiretitle;
    }

    public String getGet_time() {
        return get_time;
    }
}
