package com.lantero.common;

import com.lantero.common.data.IUserInfo;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void onSuccess(IUserInfo userInfo);

    void onFaild(int code, String msg);
}
