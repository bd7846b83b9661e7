/*
 * Static, stateless helpers for building and reading URL query strings and for UTF-8 URL encoding
 * and decoding; OkHttpUtil uses urlEncode on the AES ciphertext it sends.
 */
package com.lanrenia.sdk.net;

import com.lanrenia.welfaresdk.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class URLUtil {
    //***map 转 get 形式字符串***//
    public static String map2get(Map<String, String> map) {
        StringBuffer sbBuffer = new StringBuffer();
        // Keys and values are appended without encoding, in the map's keySet order; a null or
        // empty map returns null, not an empty string.
        if (map != null && map.size() > 0) {
            int i = 0;
            for (String key : map.keySet()) {
                if (i == 0) {
                    sbBuffer.append("?" + key);
                    sbBuffer.append("=" + map.get(key));
                } else {
                    sbBuffer.append("&" + key);
                    sbBuffer.append("=" + map.get(key));
                }
                i++;
            }
        } else {
            return null;
        }
        return sbBuffer.toString();
    }


    //***字符串组成相应的带有分割符的get串***//
    public static String string2get(String... strs) {
        // Takes flat key, value pairs: ("a","1","b","2") gives "a=1&b=2". Empty, null or
        // odd-length input throws ClassCastException.
        if (strs != null && strs.length > 0 && strs.length % 2 == 0) {
            StringBuffer sbBuffer = new StringBuffer();
            sbBuffer.append(strs[0]);
            for (int i = 1; i < strs.length; i++) {
                if ((i + 1) % 2 == 0 && i != strs.length - 1) {
                    sbBuffer.append("=" + strs[i] + "&");
                } else if (i == strs.length - 1) {
                    sbBuffer.append("=" + strs[i]);
                } else {
                    sbBuffer.append(strs[i]);
                }
            }
            return sbBuffer.toString();
        } else {
            throw new ClassCastException("strs not complete");
        }
    }

    //***get 形式http链接转map***//
    public static Map<String, String> url2map(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url != null && url.length() > 0) {
            // Needs a '?': without one, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException.
            String url_temp = url.substring(url.indexOf("?"), url.length());
            // "?a=1&b=2" splits into ["", "a=1", "b=2"], so the loop starts at 1. A pair with no
            // '=' makes str[1] throw, and values are not decoded.
            String[] strs = url_temp.split("^\\?|&");
            for (int i = 1; i < strs.length; i++) {
                String[] str = strs[i].split("=", 2);
                map.put(str[0], str[1]);
            }
            return map;
        } else {
            throw new ClassCastException("url not complete");
        }
    }

    //***url decode***//
    public static String urlDecode(String str) {
        String result = "";
        try {
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e.getMessage());
            // Failure returns this fixed text instead of throwing, as urlEncode does below.
            return "URLDecoder Fail";
        }
        return result;
    }

    /**
     * url encode
     */
    public static String urlEncode(String data) {
        String result = "";
        try {
            // Form encoding: a space becomes "+" and "+" becomes "%2B".
            result = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e.getMessage());
            return "URLEncoder Fail";
        }
        return result;
    }

    /**
     * 解析URL中最后的路径
     */
    public static String urlPathParse(String httpURL) {
        // "h/p/f.png?x=1" gives "f.png". split drops trailing empty strings, so "h/p/" gives "p".
        String[] urlStrings = httpURL.split("/");
        String[] tempStrings = urlStrings[urlStrings.length - 1].split("\\?");
        return tempStrings[0];

    }


}
