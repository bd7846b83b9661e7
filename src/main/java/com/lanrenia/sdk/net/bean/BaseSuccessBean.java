package com.lanrenia.sdk.net.bean;

/**
 * 成功返回里带 msg 的数据
 */
public class BaseSuccessBean {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
