package com.lanrenia.sdk.net.bean;

import android.content.Context;

import com.lanrenia.welfaresdk.SPUtil;

/**
 * SDK 更新信息
 */
public class UpdateBean {
    public String url;
    public String update_time;
    public String size;
    public String content;

    /**
     * 上次安装的更新的发布时间（InstallerView 保存）
     */
    public static String getPublishDate(Context context) {
        return SPUtil.get(context, "publish_time", "");
    }
}
