package com.lantero.common;

/**
 * OAID 获取完成回调
 */
public interface OaidCallback {
    void onSuccess();
}
