package com.lanrenia.sdk.net.bean;

/**
 * 红包任务。type 2 等级 6 充值；status 0 未开始 1 进行中 2 可领取 3 已领取；is_direct_drawal "2" 直接提现
 */
public class RedPacketTask {
    public String id;
    public String type;
    public String is_direct_drawal;
    public String des;
    public String coin;
    public int status;
    public int left_time;//秒
}
