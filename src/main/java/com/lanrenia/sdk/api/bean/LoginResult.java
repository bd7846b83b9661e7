package com.lanrenia.sdk.api.bean;

import java.io.Serializable;

/**
 * 登录结果（注册接口 data 由 Gson 解析：uid, username, auth）。
 */
public class LoginResult implements Serializable {
    private String uid;
    private String username;
    private String auth;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
