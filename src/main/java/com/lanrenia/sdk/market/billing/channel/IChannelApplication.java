/*
 * Declares the application-level hooks a channel implements: one at application creation with an
 * init callback, one at attachBaseContext.
 */
package com.lanrenia.sdk.market.billing.channel;

import android.app.Application;
import android.content.Context;

import com.lantero.common.InitApplicationCallback;

/**
 *  渠道特殊的生命周期管理接口，目前只有application需要
 *  SDK业务代码中不要使用
 * 
 */
public interface IChannelApplication {
	void onApplicationCreate(Application app, InitApplicationCallback callback);
	void attachBaseContext(Context base);
}
