package com.lanrenia.sdk.net.bean;

import java.util.List;

/**
 * 红包领取详情，max_lucky 1 为手气最佳
 */
public class RewardListBean {
    public String nickname;
    public String avatar;
    public String total_num;
    public String total_money;
    public String endtime;
    public String self_money;
    public List<RewardItem> logs;

    public static class RewardItem {
        public String role_name;
        public String money;
        public String avatar;
        public String time;
        public int max_lucky;

        public boolean isMaxLucky() {
            return max_lucky == 1;
        }
    }
}
