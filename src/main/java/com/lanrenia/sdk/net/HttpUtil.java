package com.lanrenia.sdk.net;

import java.util.Map;

public class HttpUtil {
    /**
     * 把参数拼到 url 后面（已有 ? 时用 &），值做 URL 编码
     */
    public static String spliceUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(e.getKey()).append("=")
                    .append(e.getValue() == null ? "" : URLUtil.urlEncode(e.getValue()));
        }
        return sb.toString();
    }
}
