package com.lanrenia.sdk.api.bean;

/**
 * 旧的初始化参数（SDKConfig 已废弃的 init 路径）。
 */
public class InitParams {
    private final String appID;
    private final String appKey;

    public InitParams(String appID, String appKey) {
        this.appID = appID;
        this.appKey = appKey;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }
}
