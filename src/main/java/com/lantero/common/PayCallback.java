package com.lantero.common;

import com.lantero.common.data.IPayInfo;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onSuccess(IPayInfo payInfo);

    void onFaild(int code, String msg);
}
