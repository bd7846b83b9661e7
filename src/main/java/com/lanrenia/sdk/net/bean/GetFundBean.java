package com.lanrenia.sdk.net.bean;

public class GetFundBean {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
