package com.lanrenia.sdk.net.bean;

import java.util.List;

/**
 * 红包余额与收支记录，type "2"/"3"
 */
public class RewardWithdrawalBean {
    public String current_money;
    public List<Log> logs;

    public static class Log {
        public String type;
        public String sender;
        public String money;
        public String create_time;
    }
}
