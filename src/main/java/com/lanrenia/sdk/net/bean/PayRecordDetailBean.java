package com.lanrenia.sdk.net.bean;

/**
 * 充值记录
 */
public class PayRecordDetailBean {
    private String payname;
    private String pay_time;//秒
    private String pay_money;
    private boolean paySuccess;//本地：成功/失败列表

    public String getPayname() {
        return payname;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_money() {
        return pay_money;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
