package com.lanrenia.login_core;

// 第三方登录回调（微信登录未接入，暂无方法）
public interface LoginCallback {
}
