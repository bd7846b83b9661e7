package com.lanrenia.sdk.net.bean;

/**
 * 平台币支付成功
 */
public class CurrencySuccessBean extends BaseSuccessBean {
    public String orderId;
}
