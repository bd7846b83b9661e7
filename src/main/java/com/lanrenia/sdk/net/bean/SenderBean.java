package com.lanrenia.sdk.net.bean;

public class SenderBean {
    public String sender;
}
