package com.lanrenia.sdk.market.api;

import com.lanrenia.sdk.market.core.IMixSDK;

/**
 * 对外接口：单例，全部逻辑在 IMixSDK
 */
public final class MixSDKAPI extends IMixSDK {

    private static volatile MixSDKAPI instance;

    private MixSDKAPI() {
    }

    public static MixSDKAPI getInstance() {
        if (instance == null) {
            synchronized (MixSDKAPI.class) {
                if (instance == null) {
                    instance = new MixSDKAPI();
                }
            }
        }
        return instance;
    }
}
