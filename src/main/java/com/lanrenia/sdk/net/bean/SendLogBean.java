package com.lanrenia.sdk.net.bean;

import java.util.List;

/**
 * 打赏记录
 */
public class SendLogBean {
    public List<Log> logs;

    public static class Log {
        public String id;
        public String money;
        public String add_time;
    }
}
