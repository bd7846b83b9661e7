package com.lanrenia.sdk.net;

import com.lanrenia.sdk.net.helper.ZsrException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 公告用的 ZsrCallBack：另外把服务器的 msg（公告类型）交给 onResponse。
 */
public abstract class BulletinZsrCallBack<T> extends ZsrCallBack<T> {
    private String message;

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String body = response.body().string();
            message = new JSONObject(body).optString("msg");
            // body 只能读一次，重新包一份交给 ZsrCallBack 解析
            response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
        } catch (Exception e) {
            onError(new ZsrException(e));
            return;
        }
        super.onResponse(call, response);
    }

    @Override
    public void onResponse(T t) {
        onResponse(message, t);
    }

    public abstract void onResponse(String message, T t);
}
