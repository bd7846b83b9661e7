package com.lanrenia.sdk.net.bean;

/**
 * 登录返回，游戏侧 uid 取 tcpuid
 */
public class LoginNetResult {
    private String uid;
    private String tcpuid;
    private String username;
    private String auth;

    public String getUid() {
        return uid;
    }

    public String getTcpuid() {
        return tcpuid;
    }

    public String getUsername() {
        return username;
    }

    public String getAuth() {
        return auth;
    }

    @Override
    public String toString() {
        return "LoginNetResult{uid='" + uid + "', tcpuid='" + tcpuid + "', username='" + username + "'}";
    }
}
