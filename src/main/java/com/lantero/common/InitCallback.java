package com.lantero.common;

/**
 * 初始化结果回调
 */
public interface InitCallback {
    void onSuccess();

    void onFaild(int code, String msg);
}
