package com.lantero.common;

/**
 * 注销账号结果回调
 */
public interface DeleteAccountCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
