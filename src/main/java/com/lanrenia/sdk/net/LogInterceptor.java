package com.lanrenia.sdk.net;

import com.lanrenia.welfaresdk.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求地址和响应码
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.d("request --> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtils.d("response <-- " + response.code() + " " + request.url());
        return response;
    }
}
