package com.lanrenia.sdk.helper.antiaddiction;

public interface AntiAddictionObserver {
    void updateLimit(AntiAddictionStatus status);
}
