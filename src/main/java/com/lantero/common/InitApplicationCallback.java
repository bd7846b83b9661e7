package com.lantero.common;

/**
 * Application 初始化结果回调
 */
public interface InitApplicationCallback {
    void onSuccess();

    void onFaild(int code, String msg);
}
