package com.lanrenia.sdk.net.helper;

/**
 * 接口结果回调，失败时给出服务器的 msg 或异常信息
 */
public interface HttpCallback<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
