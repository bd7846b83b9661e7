package com.lanrenia.sdk.market.async;

import com.lanrenia.sdk.market.net.URLUtil;

import java.util.Map;

public class JsonUtils {
    /**
     * 拼成 "?k=v&..."，补发时接在 url 后面
     */
    public static String toJson(Map<String, Object> map) {
        return URLUtil.map2get(map);
    }

    public static String toJsonString(Map<String, Object> map) {
        return URLUtil.map2JSON(map);
    }
}
