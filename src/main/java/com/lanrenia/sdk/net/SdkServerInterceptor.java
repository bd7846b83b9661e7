package com.lanrenia.sdk.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 系统属性 sdk.server（如 http://127.0.0.1:8080）设置时，请求改发到这个地址，路径和参数不变；
 * 未设置时不做任何改动。OkHttpUtil 的 client 带着它，所有异步请求也走这个 client；
 * 用 URL / Picasso 取图的地方经 rewrite 改写地址。
 */
public class SdkServerInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = rewrite(request.url());
        if (url != request.url()) {
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }

    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }

    private static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = HttpUrl.parse(System.getProperty("sdk.server", ""));
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }
}
