package com.lanrenia.sdk.api.listener;

/**
 * 成功：(cp 订单号, 透传参数, 平台订单号)；失败：(cp 订单号, 原因, "")。
 */
public interface PayNotifier {
    void onSuccess(String orderNo, String cpOrderNo, String message);

    void onFailed(String orderNo, String cpOrderNo, String message);

    void onCancel(String cpOrderNo);
}
