package com.lanrenia.sdk.net.bean;

public class FundPayBean {
    private String pay_url;
    private String pay_referer;

    public String getPay_url() {
        return pay_url;
    }

    public String getPay_referer() {
        return pay_referer;
    }
}
