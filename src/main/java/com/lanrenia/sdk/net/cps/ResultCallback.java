package com.lanrenia.sdk.net.cps;

/**
 * 异步请求回调（主线程）。tag 为请求时传入的 url，response 为响应体字符串
 */
public interface ResultCallback {
    void onResponse(String tag, Object response);

    void onFailure(String tag, Throwable t);
}
