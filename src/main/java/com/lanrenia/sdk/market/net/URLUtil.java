package com.lanrenia.sdk.market.net;

import org.json.JSONObject;

import java.util.Map;

public class URLUtil {
    /**
     * {a:1,b:2} -> "?a=1&b=2"，值做 URL 编码
     */
    public static String map2get(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append("=")
                    .append(com.lanrenia.sdk.net.URLUtil.urlEncode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    public static String map2JSON(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
