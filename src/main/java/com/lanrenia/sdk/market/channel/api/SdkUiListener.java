package com.lanrenia.sdk.market.channel.api;

import android.app.Activity;

import com.lantero.common.ExitCallback;

/**
 * 渠道退出接口（同 IChannelExit）
 */
public interface SdkUiListener {
    void exit(Activity activity, ExitCallback callback);
}
