package com.lanrenia.sdk.helper.antiaddiction;

public enum AntiAddictionStatus {
    NIGHT, // 夜间 22:00-8:00
    ONLINE_NINETY_MIN // 在线满 90 分钟
}
