package com.lanrenia.login_core;

// 第三方登录请求参数（暂无字段）
public class LoginRequestBody {
}
