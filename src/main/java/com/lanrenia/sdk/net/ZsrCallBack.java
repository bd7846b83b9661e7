/*
 * Turns an OkHttp response into a typed result or an error for the subclass. The constructor reads
 * T from the subclass's generic superclass. A body whose code is 1 goes to onResponse(T). Any
 * other code, a network failure or any exception along the way goes to onError as a ZsrException.
 */
package com.lanrenia.sdk.net;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrenia.sdk.net.bean.BaseSuccessBean;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class ZsrCallBack<T> implements Callback {
    private Type type;
    private final static String TAG = "ZsrCallBack";

    private String getAesKey(Context context) {
        String key = SPUtil.get(context, "7477_appkey", "");
        return key.substring(0, 16);
    }

    /**
     * Must be subclassed with a concrete type, e.g. new ZsrCallBack<Foo>() {}; a raw subclass
     * throws here.
     */
    public ZsrCallBack() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("没有写泛型");
        }
        ParameterizedType parmType = (ParameterizedType) superClass;
        type = parmType.getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError(new ZsrException(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(response.body().string());
            LogUtils.i(response.request().url() + " onResponse-->\n" + object);
            // A missing code reads as 0, so it goes to onError.
            int code = object.optInt("code");
            if (code == 1) {
                T t = null;
                if (object.has("data")) {
                    String dataMap = object.optString("data");
                    t = gson.fromJson(dataMap, type);
                    if (t instanceof BaseSuccessBean) {
                        ((BaseSuccessBean) t).setMsg(object.optString("msg"));
                    }
                } else {
                    // Without data, msg is passed as T unchecked; if T is not String, the
                    // subclass's cast fails inside the try and ends in onError.
                    t = (T) object.optString("msg");
                }
                onResponse(t);
            } else {
                onError(new ZsrException(code, object.optString("msg")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This also catches exceptions thrown by the subclass's onResponse(T), so they reach
            // onError rather than the OkHttp thread.
            onError(new ZsrException(e));
        }

    }

    public abstract void onResponse(T t);

    public abstract void onError(Exception e);


}
