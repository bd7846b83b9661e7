package com.lanrenia.login_core;

// 第三方登录/分享的失败或取消结果
public class BaseResponse {
    private final int code;
    private final String msg;

    public BaseResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
