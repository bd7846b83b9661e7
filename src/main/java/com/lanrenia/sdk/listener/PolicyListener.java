package com.lanrenia.sdk.listener;

// 用户同意隐私政策
public interface PolicyListener {
    void onAgree();
}
