package com.lantero.common;

/**
 * 渠道侧（悬浮窗、个人中心等）发起的登出通知
 */
public interface ChannelLogoutCallback {
    void channelLogout();
}
