package com.lanrenia.sdk.market.core;

import com.lantero.common.data.IUserInfo;
import com.lanrenia.sdk.market.async.HttpCallback2;

class LoginResultCallback  implements HttpCallback2{
    final LoginDialogListener outer;
    LoginResultCallback(final LoginDialogListener outer){
        this.outer = outer;
    }

    /**
     * Any success reply, whatever its content, logs in the fixed test account.
     */
    @Override
    public void onSuccess(String tag, Object data) {
        //正常逻辑到游戏的登录回调
        outer.callback.onSuccess(new IUserInfo("cc7477","测试账号","123456"));
    }

    @Override
    public void onFailure(String tag, Throwable t) {
        // Any failure, network or otherwise, is reported as a sign-check error with code -1.
        outer.callback.onFaild(-1, "服务器验签错误");
    }
}
