package com.lanrenia.sdk.net.bean;

/**
 * 邀请记录，auth_wx 1 为已绑定微信
 */
public class InviteInfo {
    public String username;
    public String addtime;
    public int level;
    public int auth_wx;

    public boolean isAuthWx() {
        return auth_wx == 1;
    }
}
