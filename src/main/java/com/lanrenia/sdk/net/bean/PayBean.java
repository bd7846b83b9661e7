package com.lanrenia.sdk.net.bean;

/**
 * 下单返回，orderinfo 随支付方式不同：支付宝订单串 / 支付页地址 / 微信H5的 {pay_referer, pay_url}
 */
public class PayBean {
    private String order_id;
    private String orderinfo;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrderinfo() {
        return orderinfo;
    }
}
