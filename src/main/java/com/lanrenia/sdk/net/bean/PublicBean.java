package com.lanrenia.sdk.net.bean;

/**
 * 设备/白名单/账号状态，标志位 1 为是
 */
public class PublicBean {
    private String device_id;
    private int device_status;
    private int user_status;
    private int white_list;

    public String getDevice_id() {
        return device_id;
    }

    public boolean isNormalDevice() {
        return device_status == 1;
    }

    public boolean isNormalUser() {
        return user_status == 1;
    }

    public boolean isWhiteList() {
        return white_list == 1;
    }
}
