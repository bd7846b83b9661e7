package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.Constants;

/**
 * H5 游戏统计接口地址（GET）
 */
public class H5GameAPI {
    public static final String deviceCount = Constants.mPortalHost + "h5game/deviceCount";
}
