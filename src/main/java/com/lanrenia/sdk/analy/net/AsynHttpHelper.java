package com.lanrenia.sdk.analy.net;

/**
 * 同 com.lanrenia.sdk.net.cps.AsynHttpHelper：get(url, params, cb) / get(fullUrl, cb)
 */
public class AsynHttpHelper extends com.lanrenia.sdk.net.cps.AsynHttpHelper {
}
