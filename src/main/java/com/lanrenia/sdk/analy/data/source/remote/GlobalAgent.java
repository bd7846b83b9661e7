/*
 * Reports analytics events for activation, device, login, logout, payment, registration, tourist
 * registration, role info and version through one shared instance. Each event method builds a
 * parameter map from the AnalyConfig (app id, channel, context, signing key) and its own
 * arguments. It then adds a timestamp and a sign from Util.getSign, and passes the map to
 * sendRequest for an asynchronous GET. When a request fails at the transport level, the query
 * string is saved in SPUtil under the endpoint URL. remedyData, called after device, logout,
 * payment and roleInfo, resends the saved register, payment and role-info entries and deletes each
 * one once the server answers with code 200.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import android.text.TextUtils;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.data.model.BaseModel;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.analy.net.AsynHttpHelper;
import com.lanrenia.sdk.analy.net.ResultCallback;
import com.lanrenia.sdk.analy.net.URLUtil;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.sdk.analy.util.Util;

import java.util.HashMap;
import java.util.Map;

public class GlobalAgent {
    public static final String TAG = "GlobalAgent";
    private static volatile GlobalAgent INSTANCE = null;

    private GlobalAgent() {
    }

    /**
     * Double-checked locking on a volatile field ensures that concurrent first calls create only
     * one instance.
     */
    public static GlobalAgent getInstance() {
        if (INSTANCE == null) {
            synchronized (GlobalAgent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlobalAgent();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The channel argument is sent as device_id, while the "channel" parameter comes from the
     * config. The device argument is not sent.
     */
    public void active(final AnalyAgent.AnalyConfig analyConfig, String channel, String uid, String username, String loginType, String device) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", analyConfig.mAppID);
        params.put("channel", analyConfig.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("active_type", loginType);
        params.put("device_id", channel);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        // The sign covers only the entries already in the map at this point, and the sign itself
        // is not one of them.
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));

        sendRequest(analyConfig, GlobalAPI.ACTIVE, params);
    }

    /**
     * Values are sent as follows: channel under "device", device under "imei", imei under "mac",
     * and mac under "androidid". androidId is not sent.
     */
    public void device(final AnalyAgent.AnalyConfig analyConfig, String channel, String device, String imei, String mac, String androidId) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", analyConfig.mAppID);
        params.put("channel", analyConfig.mChannelID);
        params.put("device", channel);
        params.put("os", "android");
        params.put("imei", device);
        params.put("mac", imei);
        params.put("androidid", mac);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));

        sendRequest(analyConfig, GlobalAPI.DEVICE, params);

        // remedyData runs right after this request is queued, so pending resends go out alongside
        // it rather than after it completes.
        remedyData(analyConfig);
    }

    public void login(final AnalyAgent.AnalyConfig analyConfig, String channel, String uid, String username, String loginType, String device) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", analyConfig.mAppID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("login_type", loginType);
        params.put("device", channel);
        params.put("channel", analyConfig.mChannelID);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));

        sendRequest(analyConfig, GlobalAPI.LOGIN, params);
    }

    /**
     * Unlike the other events, logout sends no "os" parameter.
     */
    public void logout(final AnalyAgent.AnalyConfig analyConfig, String channel, String uid, String username, String device) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", analyConfig.mAppID);
        params.put("channel", analyConfig.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", channel);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));

        sendRequest(analyConfig, GlobalAPI.LOGOUT, params);

        remedyData(analyConfig);
    }

    public void payment(final AnalyAgent.AnalyConfig analyConfig, String channel, String uid, String username, String orderId, String productId,
                        String paymoney, String currencyCode, String roleId, String sid, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("gid", analyConfig.mAppID);
        params.put("orderid", orderId);
        params.put("paymoney", paymoney);
        params.put("channel", analyConfig.mChannelID);
        params.put("device", channel);
        params.put("cp_role_id", roleId);
        params.put("product_id", productId);
        params.put("currency_code", currencyCode);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));
        // sid is added after the sign is computed, so it is sent but not covered by the sign.
        params.put("sid", sid);

        sendRequest(analyConfig, GlobalAPI.PAYMENT, params);

        remedyData(analyConfig);
    }

    public void register(final AnalyAgent.AnalyConfig analyConfig, String channel, String uid, String username, String regType, String uuid, String device) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", analyConfig.mAppID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("reg_type", regType);
        // The uuid argument is sent under "area".
        params.put("area", uuid);
        params.put("device", channel);
        params.put("channel", analyConfig.mChannelID);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));

        sendRequest(analyConfig, GlobalAPI.REGISTER, params);
    }

    /**
     * Saved entries hold the query string produced by URLUtil.map2get, so each resend URL is the
     * endpoint key followed by that stored string. Only the register, payment and role-info keys
     * are read here; failed requests to other endpoints are saved but never resent by this method.
     */
    public void remedyData(final AnalyAgent.AnalyConfig analyConfig) {
        Map<String, String> map = new HashMap();
        map.put(GlobalAPI.REGISTER, SPUtil.get(analyConfig.mCxt, GlobalAPI.REGISTER, ""));
        map.put(GlobalAPI.PAYMENT, SPUtil.get(analyConfig.mCxt, GlobalAPI.PAYMENT, ""));
        map.put(GlobalAPI.ROLE_INFO, SPUtil.get(analyConfig.mCxt, GlobalAPI.ROLE_INFO, ""));
        for (Map.Entry<String, String> item : map.entrySet()) {
            final String key = item.getKey();
            final String value = item.getValue();
            // An empty value means nothing is pending for that endpoint.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            AsynHttpHelper.get(key + value, new ResultCallback() {
                @Override
                public void onFailure(String url, Throwable throwable) {
                    // A failed resend is only logged, and the saved entry stays in place for the
                    // next remedyData call.
                    Logger.e(url, throwable);
                }

                @Override
                public void onResponse(String url, Object response) {
                    BaseModel model = EmptyInfo.parse((String) response);
                    if (model.getCode() == 200) {
                        Logger.d(key + " remedy success");
                        // The entry is removed only if it still matches what was resent. If a
                        // newer failure overwrote the key while this resend was in flight, the
                        // newer entry is kept.
                        if (value.equals(SPUtil.get(analyConfig.mCxt, key, ""))) {
                            SPUtil.remove(analyConfig.mCxt, key);
                        }
                    } else {
                        Logger.w(model.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Sends the same fields as login, with login_type fixed to "2".
     */
    public void rgtByTourist(final AnalyAgent.AnalyConfig analyConfig, String channel, String uid, String username, String device) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", analyConfig.mAppID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("login_type", "2");
        params.put("device", channel);
        params.put("channel", analyConfig.mChannelID);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));

        sendRequest(analyConfig, GlobalAPI.RGT_TOURIST, params);
    }

    public void roleInfo(final AnalyAgent.AnalyConfig analyConfig, String uid, String username, String sid, String roleid, String rolename,
                         String level, String device, String vipLevel) {
        Map<String, String> params = new HashMap<>();

        params.put("gid", analyConfig.mAppID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("sid", sid);
        params.put("cp_role_id", roleid);
        params.put("level", level);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));
        // The role name is URL-encoded and, like vip_level, added after the sign, so neither is
        // covered by it.
        params.put("role", URLUtil.encode(rolename));
        params.put("vip_level", vipLevel);

        sendRequest(analyConfig, GlobalAPI.ROLE_INFO, params);

        remedyData(analyConfig);
    }

    public void sendRequest(final AnalyAgent.AnalyConfig analyConfig, final String url, final Map<String, String> params) {
        AsynHttpHelper.get(url, params, new ResultCallback() {
            @Override
            public void onResponse(String requestUrl, Object response) {
                BaseModel model = EmptyInfo.parse((String) response);
                // Code 200 logs success, code -103 logs the server message at debug level, and any
                // other code logs a warning. A reply is never saved for retry, whatever its code.
                if (model.getCode() == 200) {
                    Logger.d(requestUrl + " collection success");
                } else if (model.getCode() == -103) {
                    Logger.d(model.getMessage());
                } else {
                    Logger.w(url + "," + model.getMessage());
                }
            }

            // Only transport failures reach here. Saving under the endpoint URL replaces any
            // earlier pending entry for that endpoint, so at most one request per endpoint is
            // kept.
            @Override
            public void onFailure(String url, Throwable throwable) {
                Logger.e(url, throwable);
                // keep the failed request so remedyData can resend it later
                SPUtil.save(analyConfig.mCxt, url, URLUtil.map2get(params));
            }
        });
    }

    /**
     * The channel argument is sent as device_uuid, the cpssdk version code and name are fixed
     * strings, and the device argument is not sent.
     */
    public void versionInfo(final AnalyAgent.AnalyConfig analyConfig, String channel, int cVersionCode, String code, String device) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", analyConfig.mAppID);
        params.put("channel", analyConfig.mChannelID);
        params.put("device_uuid", channel);
        params.put("sdk_vercode", cVersionCode + "");
        params.put("sdk_vername", code);
        params.put("cpssdk_vercode", "2109");
        params.put("cpssdk_vername", "2.1.9");
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, analyConfig.mTGkey));

        sendRequest(analyConfig, GlobalAPI.VERSION_INFO, params);
    }

}
