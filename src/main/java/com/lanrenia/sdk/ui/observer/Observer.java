package com.lanrenia.sdk.ui.observer;

/**
 * Subject 的观察者, action 表示哪份缓存数据变了
 */
public interface Observer {
    void update(int action);
}
