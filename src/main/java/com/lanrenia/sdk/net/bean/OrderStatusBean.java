package com.lanrenia.sdk.net.bean;

public class OrderStatusBean {
    public String status;//pay_success / send_success
}
