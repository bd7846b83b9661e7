package com.lanrenia.sdk.util;

public class RegexUtil {

    // 手机号中间四位打码：13812341234 -> 138****1234
    public static String mobile(String phone) {
        return phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
