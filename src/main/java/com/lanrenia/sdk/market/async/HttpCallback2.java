package com.lanrenia.sdk.market.async;

/**
 * RequestSender 的回调（主线程）。成功调 onSuccess（默认转 onResponse），失败调 onFailure（默认转 onError），
 * 实现类各写其中两个。
 */
public interface HttpCallback2 {
    default void onSuccess(String tag, Object data) {
        onResponse(tag, data);
    }

    default void onResponse(String tag, Object response) {
    }

    default void onFailure(String tag, Throwable t) {
        onError(tag, t);
    }

    default void onError(String tag, Throwable t) {
    }
}
