package com.lanrenia.login_core;

public class LoginConfig {
    // 微信开放平台 AppID（TposHelper.init 写入）
    public static String WE_CHAT_APP_ID;
}
