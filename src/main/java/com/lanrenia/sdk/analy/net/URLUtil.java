package com.lanrenia.sdk.analy.net;

/**
 * 同 com.lanrenia.sdk.net.URLUtil，另加 encode（null 视为 ""）
 */
public class URLUtil extends com.lanrenia.sdk.net.URLUtil {
    public static String encode(String str) {
        return urlEncode(str == null ? "" : str);
    }
}
