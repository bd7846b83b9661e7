package com.lanrenia.sdk.net.helper;

/**
 * 同 HttpCallback，失败时保留服务器的 code
 */
public interface ZsrHttpCallback<T> {
    void onSuccess(T data);

    void onFailure(ZsrException e);
}
