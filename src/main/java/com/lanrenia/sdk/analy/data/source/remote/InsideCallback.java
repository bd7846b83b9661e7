package com.lanrenia.sdk.analy.data.source.remote;

/**
 * 内部统计请求结果回调（enterGame）
 */
public interface InsideCallback {
    void onSuccess(String tag, Object response);

    void onFailed(String codeOrTag, Throwable throwable);
}
