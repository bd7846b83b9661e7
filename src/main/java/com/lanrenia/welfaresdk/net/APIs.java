package com.lanrenia.welfaresdk.net;

import com.lanrenia.sdk.analy.data.Constants;

/**
 * 统计后台接口（HttpHelper.checkSetting / reportCheck）
 */
public class APIs {
    // 需要校验的事件列表
    public static final String REPORT_SETTING = Constants.mPortalHost + "report/setting";
    // 第三方上报校验
    public static final String REPORT_CHECK = Constants.mPortalHost + "report/check";
}
