package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.Constants;

/**
 * 内部统计接口地址（GET）；也用作失败补发记录的 key
 */
public class InsideAPI {
    public static final String deviceCount = Constants.mPortalHost + "inside/deviceCount";
    public static final String rgtCount = Constants.mPortalHost + "inside/rgtCount";
    public static final String loginCount = Constants.mPortalHost + "inside/loginCount";
    public static final String deviceLoginCount = Constants.mPortalHost + "inside/deviceLoginCount";
    public static final String logoutCount = Constants.mPortalHost + "inside/logoutCount";
    public static final String payCount = Constants.mPortalHost + "inside/payCount";
    public static final String roleInfoUpload = Constants.mPortalHost + "inside/roleInfoUpload";
    public static final String touristCount = Constants.mPortalHost + "inside/touristCount";
    public static final String versionCount = Constants.mPortalHost + "inside/versionCount";
    public static final String loginByPhone = Constants.mPortalHost + "inside/loginByPhone";
    public static final String eventReport = Constants.mPortalHost + "inside/eventReport";
    public static final String boxSdkPlayGame = Constants.mPortalHost + "inside/boxSdkPlayGame";
}
