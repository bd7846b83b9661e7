package com.lantero.common;

/**
 * 弹窗、更新等步骤的结果回调
 */
public interface EventCallback {
    void onSuccess();

    void onFailed();
}
