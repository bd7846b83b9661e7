package com.lanrenia.sdk.net.bean;

/**
 * app/init 的返回，data 为加密的开关配置
 */
public class DataBean {
    private String data;

    public String getData() {
        return data;
    }
}
