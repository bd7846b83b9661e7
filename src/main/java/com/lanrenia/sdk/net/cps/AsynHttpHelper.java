package com.lanrenia.sdk.net.cps;

import android.os.Handler;
import android.os.Looper;

import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.net.URLUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步 GET，走 OkHttpUtil 的 client，回调在主线程。
 * market.net.AsyncHttpHelper、market.async.RequestSender、analy.net.AsynHttpHelper 都用这里发送。
 */
public class AsynHttpHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 请求 url + 参数（不做编码），回调的 tag 为不带参数的 url
     */
    public static void get(String url, Map<String, String> params, ResultCallback callback) {
        send(url, url + URLUtil.map2get(params), callback);
    }

    /**
     * url 已带好参数
     */
    public static void get(String url, ResultCallback callback) {
        send(url, url, callback);
    }

    public static void send(final String tag, String fullUrl, final ResultCallback callback) {
        Request request = new Request.Builder().url(fullUrl).build();
        OkHttpUtil.getOkHttpClient(null).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(tag, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(tag, body);
                    }
                });
            }
        });
    }
}
