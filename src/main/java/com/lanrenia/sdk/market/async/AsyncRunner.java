/*
 * Runs each request on a newly started thread so the caller returns at once. Both overloads hand
 * their arguments to one shared static RequestSender, which all those threads use concurrently.
 */
package com.lanrenia.sdk.market.async;

import java.util.Map;

public class AsyncRunner {

    private final static RequestSender sender = new RequestSender();

    public static void runAsync(final String url, final HttpCallback2 callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sender.send(url, callback);
            }
        }).start();
    }

    public static void runAsync(final String url, final Map<String, Object> params, final HttpCallback2 callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sender.send(url, params, callback);
            }
        }).start();
    }
}
