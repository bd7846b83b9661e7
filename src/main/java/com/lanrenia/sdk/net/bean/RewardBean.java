package com.lanrenia.sdk.net.bean;

/**
 * 待抢红包。avatar 为空或 "1" 表示无头像
 */
public class RewardBean {
    public String reward_id;
    public String sender;
    public String avatar;
    public String picture;
    public int time;//秒
}
