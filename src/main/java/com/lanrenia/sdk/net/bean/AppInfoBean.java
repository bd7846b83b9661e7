package com.lanrenia.sdk.net.bean;

import com.lanrenia.welfaresdk.data.bean.AppInfo;

/**
 * app/appinfo 的返回：AppInfo 加上悬浮球样式、抽奖和返利地址。
 */
public class AppInfoBean extends AppInfo {
    public String floating_ball_pattern = "";
    private String lottery_draw_url = "";
    private String rebate_url = "";

    public String getLottery_draw_url() {
        return lottery_draw_url;
    }

    public String getRebate_url() {
        return rebate_url;
    }
}
