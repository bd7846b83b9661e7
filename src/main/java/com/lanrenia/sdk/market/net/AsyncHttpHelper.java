package com.lanrenia.sdk.market.net;

import com.lanrenia.sdk.net.cps.AsynHttpHelper;

import java.util.Map;

/**
 * 异步 GET，回调在主线程；get(url, callback) 继承自 AsynHttpHelper
 */
public class AsyncHttpHelper extends AsynHttpHelper {
    public static void get(String url, Map<String, Object> params, Callback callback) {
        send(url, url + URLUtil.map2get(params), callback);
    }
}
