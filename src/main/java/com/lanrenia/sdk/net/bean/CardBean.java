package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

/**
 * 礼包。remain "0" 为已领完，status 0 为未领取，type "vip" 为会员礼包
 */
public class CardBean implements Serializable {
    private String card_id;
    private String card_name;
    private String card_content;
    private String card_num;
    private String remain;
    private String expired_time;//秒
    private String get_time;
    private String price;
    private String vip;
    private String type;
    private int status;

    public String getCard_id() {
        return card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_content() {
        return card_content;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getRemain() {
        return remain;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public String getGet_time() {
        return get_time;
    }

    public String getPrice() {
        return price;
    }

    public String getVip() {
        return vip;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
