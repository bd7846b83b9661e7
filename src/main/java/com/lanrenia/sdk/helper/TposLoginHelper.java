package com.lanrenia.sdk.helper;

import android.content.Context;

import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.welfaresdk.utils.LogUtils;

/**
 * 微信登录（外部登录服务）的占位：未接入，login 只记日志，不回调。
 */
public class TposLoginHelper {
    private final WxLogin wxLogin = new WxLogin();

    public TposLoginHelper(Context context) {
    }

    public WxLogin getWxLogin() {
        return wxLogin;
    }

    public static class WxLogin {
        public void login(LoginRequestBody requestBody, LoginCallback callback) {
            LogUtils.e("微信登录未接入");
        }
    }
}
