package com.lanrenia.sdk.net.bean;

/**
 * 今日红包：参与人数和已发金额
 */
public class RedPacketPublishBean {
    public String actionMember;
    private String actionMoney;

    public String getActionMoney() {
        return actionMoney;
    }
}
