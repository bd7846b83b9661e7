package com.lanrenia.sdk.net.helper;

/**
 * 公告回调，type 为服务器 msg 中的公告类型
 */
public interface BulletinHttpCallback<T> {
    void onSuccess(String type, T data);

    void onFailure(String msg);
}
