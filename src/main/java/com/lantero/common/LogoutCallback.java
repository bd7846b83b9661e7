package com.lantero.common;

/**
 * 登出结果回调
 */
public interface LogoutCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
