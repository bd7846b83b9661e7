package com.lanrenia.sdk.net.bean;

public class MinTaskBean {
    public String coin;
}
