package com.lanrenia.sdk.net.bean;

/**
 * 月度充值记录
 */
public class PayRecordBean {
    private String year;
    private String month;
    private String money;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getMoney() {
        return money;
    }
}
