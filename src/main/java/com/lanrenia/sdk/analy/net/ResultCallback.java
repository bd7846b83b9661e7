package com.lanrenia.sdk.analy.net;

/**
 * onResponse(url, 响应体字符串) / onFailure(url, 异常)，url 不带参数
 */
public interface ResultCallback extends com.lanrenia.sdk.net.cps.ResultCallback {
}
