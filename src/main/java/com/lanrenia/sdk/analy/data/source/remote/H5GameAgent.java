/*
 * Sends a device-count report for an H5 game to H5GameAPI.deviceCount. The game id and signing
 * secret are passed in directly, not taken from a config object. Unlike GlobalAgent, a failed
 * request is only logged and never saved for a later resend.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.model.BaseModel;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.analy.net.AsynHttpHelper;
import com.lanrenia.sdk.analy.net.ResultCallback;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.Util;

import java.util.HashMap;
import java.util.Map;

public class H5GameAgent {
    public static final String TAG = "H5GameAgent";
    private static volatile H5GameAgent INSTANCE = null;

    private H5GameAgent() {
    }

    /**
     * Double-checked locking on a volatile field ensures that concurrent first calls create only
     * one instance.
     */
    public static H5GameAgent getInstance() {
        if (INSTANCE == null) {
            synchronized (H5GameAgent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new H5GameAgent();
                }
            }
        }
        return INSTANCE;
    }


    public void device(String gid, String secret, String device, String channel, String imei, String mac, String androidId, String oaId) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("device", device);
        params.put("channel", channel);
        params.put("os", "android");
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", androidId);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, secret));
        // oaid is added after the sign is computed, so it is sent but not covered by the sign.
        params.put("oaid",oaId);

            sendRequest(H5GameAPI.deviceCount, params);
    }

    /**
     * The response is cast to String and parsed with EmptyInfo. Code 200 and code -103 are logged
     * at debug level, any other code as a warning, and transport failures only as errors.
     */
    public void sendRequest(final String url, final Map<String, String> params) {
        AsynHttpHelper.get(url, params, new ResultCallback() {
            @Override
            public void onFailure(String url, Throwable throwable) {
                Logger.e(url, throwable);
            }

            @Override
            public void onResponse(String url, Object response) {
                BaseModel model = EmptyInfo.parse((String) response);
                if (model.getCode() == 200) {
                    Logger.d(url + " collection success");
                } else if (model.getCode() == -103) {
                    Logger.d(model.getMessage());
                } else {
                    Logger.w(model.getMessage());
                }

            }
        });
    }

}
