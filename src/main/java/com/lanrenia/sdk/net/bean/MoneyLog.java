package com.lanrenia.sdk.net.bean;

import java.util.List;

/**
 * 零钱记录
 */
public class MoneyLog {
    public List<Log> list;

    public static class Log {
        public String type;//1 3 4
        public String create_time;
        public String real_money;
        public String now_money;
    }
}
