package com.lanrenia.sdk.market.async;

import com.lanrenia.sdk.net.cps.AsynHttpHelper;
import com.lanrenia.sdk.net.cps.ResultCallback;

import java.util.Map;

/**
 * 发 GET 请求（参数拼在 url 后），回调在主线程
 */
public class RequestSender {
    public void send(String url, HttpCallback2 callback) {
        send(url, url, callback);
    }

    public void send(String url, Map<String, Object> params, HttpCallback2 callback) {
        send(url, url + JsonUtils.toJson(params), callback);
    }

    private void send(String tag, String fullUrl, final HttpCallback2 callback) {
        AsynHttpHelper.send(tag, fullUrl, new ResultCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                callback.onSuccess(tag, response);
            }

            @Override
            public void onFailure(String tag, Throwable t) {
                callback.onFailure(tag, t);
            }
        });
    }
}
