package com.lanrenia.sdk.net.cps;

import java.util.HashMap;
import java.util.Map;

public class Util {
    /**
     * 与 com.lanrenia.sdk.util.Util.getSign 相同的签名
     */
    public static String getSign(Map<String, String> map, String key) {
        return com.lanrenia.sdk.util.Util.getSign(new HashMap<String, Object>(map), key);
    }
}
