package com.lanrenia.sdk.net.bean;

import java.util.List;

/**
 * 赚钱信息，is_bind 1 为已绑定微信；end_time 毫秒
 */
public class WelfareInfoBean {
    public String name;
    public String wechat_code;
    public String money;
    public int end_time;
    public int is_bind;
    public List<Drawal> drawal;

    public boolean isBindWeChat() {
        return is_bind == 1;
    }

    public static class Drawal {
        public String money;
        public int level;
    }
}
