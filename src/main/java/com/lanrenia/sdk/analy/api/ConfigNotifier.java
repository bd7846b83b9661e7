package com.lanrenia.sdk.analy.api;

/**
 * 初始化结果回调（startWithConfigure）
 */
public interface ConfigNotifier {
    void onFinish(int code, String msg);
}
