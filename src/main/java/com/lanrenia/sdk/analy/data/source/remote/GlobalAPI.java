package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.Constants;

/**
 * 海外统计接口地址（GET）；也用作失败补发记录的 key
 */
public class GlobalAPI {
    public static final String ACTIVE = Constants.mPortalHost + "global/active";
    public static final String DEVICE = Constants.mPortalHost + "global/device";
    public static final String LOGIN = Constants.mPortalHost + "global/login";
    public static final String LOGOUT = Constants.mPortalHost + "global/logout";
    public static final String PAYMENT = Constants.mPortalHost + "global/payment";
    public static final String REGISTER = Constants.mPortalHost + "global/register";
    public static final String ROLE_INFO = Constants.mPortalHost + "global/roleInfo";
    public static final String RGT_TOURIST = Constants.mPortalHost + "global/rgtTourist";
    public static final String VERSION_INFO = Constants.mPortalHost + "global/versionInfo";
}
