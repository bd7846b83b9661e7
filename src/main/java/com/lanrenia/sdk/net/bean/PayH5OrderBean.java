package com.lanrenia.sdk.net.bean;

/**
 * 本地数据库中待补发的微信H5订单
 */
public class PayH5OrderBean {
    private String uid;
    private String username;
    private String orderId;
    private String payMoney;
    private int times;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "PayH5OrderBean{uid='" + uid + "', username='" + username + "', orderId='" + orderId
                + "', payMoney='" + payMoney + "', times=" + times + '}';
    }
}
