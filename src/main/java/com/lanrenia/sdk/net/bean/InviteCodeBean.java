package com.lanrenia.sdk.net.bean;

/**
 * 邀请码
 */
public class InviteCodeBean {
    public String user_code;
    public String qr_code_url;
    public String share_url;
}
