package com.lantero.common;

/**
 * 退出游戏回调
 */
public interface ExitCallback {
    void exitFinish();
}
