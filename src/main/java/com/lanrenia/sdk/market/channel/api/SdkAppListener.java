package com.lanrenia.sdk.market.channel.api;

import android.app.Application;
import android.content.Context;

import com.lantero.common.InitApplicationCallback;

/**
 * 渠道 Application 接口（同 IChannelApplication）
 */
public interface SdkAppListener {
    void initApplication(Application application, InitApplicationCallback callback);

    void attachBaseContext2(Context base);
}
