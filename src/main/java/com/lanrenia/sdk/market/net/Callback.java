package com.lanrenia.sdk.market.net;

import com.lanrenia.sdk.net.cps.ResultCallback;

/**
 * onResponse(url, 响应体字符串) / onFailure(url, 异常)，在主线程回调
 */
public interface Callback extends ResultCallback {
}
