/*
 * Sends the SDK's server GET requests through one lazily created instance. Each public method
 * fills a map with fields for its request and passes it to getRequest. getParams then adds the
 * shared app and device fields to that map and AES-encodes the whole map into a single "data"
 * value with Util.mapAesEncode. It sends that value with a plain appId through
 * AsyncHttpHelper.get. The caller's Callback gets the response or the failure.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lanrenia.sdk.market.data.MixSDKConfig;
import com.lanrenia.sdk.market.data.RemoteAPIs;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.net.AsyncHttpHelper;
import com.lanrenia.sdk.market.net.Callback;
import com.lanrenia.sdk.market.util.DeviceUtil;
import com.lanrenia.sdk.market.util.LogUtils;
import com.lanrenia.sdk.market.util.SPUtil;
import com.lanrenia.sdk.market.util.Util;

import java.util.HashMap;
import java.util.Map;

public class HttpAgent {
    /**
     * SharedPreferences key read through SPUtil; the "device" field carries the real device id
     * only when this flag is stored as true, and "1" otherwise.
     */
    public static final String IS_AGREE_PRIVACY = "MIX_SDK_IS_AGREE_PRIVACY";
    private HttpAgent() {
    }

    /**
     * Holder idiom: the JVM creates InstanceHolder.INSTANCE once, the first time this runs, and
     * class initialization makes that creation thread-safe without locking.
     */
    public static HttpAgent getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Writes the common fields into the caller's map, so a caller key with the same name (for
     * example "appId" or "time") is overwritten. It returns a new two-entry map in which
     * everything else is hidden inside the encoded "data".
     */
    private Map<String, Object> getParams(Context context, Map<String, Object> map) {
        map.put("appId", MixSDKConfig.getChannel_parameter("game_id"));
        map.put("channelCode",  MixSDKConfig.getRealChannel());
        map.put("version", "1.3.3");
        // Seconds since the epoch as a string, for example 1700000000123 ms becomes "1700000000".
        map.put("time", (System.currentTimeMillis() / 1000) + "");
        map.put("device", SPUtil.get(context, IS_AGREE_PRIVACY,false) ? DeviceUtil.getAndroidUniqueID(context) : "1");
        map.put("platform", "android");
        map.put("phoneType", Build.BRAND + " " + Build.MODEL);
        map.put("oaid", SPUtil.get(context,"OAID",""));
        map.put("imei", "");
        // Logged before encoding, so the log shows the fields in plain form.
        LogUtils.d("getParams:" + map);
        Map<String, Object> params = new HashMap<>();
        // appId is sent both inside the encoded payload and outside it in plain form.
        params.put("appId", MixSDKConfig.getChannel_parameter("game_id"));
        params.put("data", Util.mapAesEncode(map));
        return params;
    }

    /**
     * Every request goes through here, so every endpoint gets the same common fields and encoding.
     */
    private void getRequest(Context context, String url, Map<String, Object> params, final Callback callback) {
        AsyncHttpHelper.get(url, getParams(context, params), callback);
    }

    public void appInit(Activity activity, final Callback callback) {
        getRequest(activity, RemoteAPIs.APP_INIT, new HashMap<String, Object>(), callback);
    }

    /**
     * The server id and name are sent under two key pairs (gameServerId/serverID and
     * gameServerName/serverName). The uid comes from MixSDKConfig, which validUser sets after
     * login.
     */
    public void createOrder(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String sExtrasParams, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", MixSDKConfig.getUid());
        //游戏信息
        params.put("gameServerId", gameRoleInfo.getServerID());
        params.put("gameServerName", gameRoleInfo.getServerName());
        //订单商品信息
        params.put("amount", orderInfo.getAmount());
        params.put("productId", orderInfo.getProductID());
        params.put("productName", orderInfo.getProductName());
        params.put("productDesc", orderInfo.getProductDesc());
        params.put("getCoin", orderInfo.getCount());
        //游戏透传参数
        params.put("cpOrderId", orderInfo.getCPOrderID());
        params.put("extrasParams", orderInfo.getExtrasParams());
        //角色信息
        params.put("gameRoleId", gameRoleInfo.getGameRoleID());
        params.put("gameRoleName", gameRoleInfo.getGameRoleName());
        params.put("gameRoleLevel", gameRoleInfo.getGameRoleLevel());
        params.put("serverID", gameRoleInfo.getServerID());
        params.put("serverName", gameRoleInfo.getServerName());
        //SDK透传参数
        params.put("sExtrasParams", sExtrasParams);
        getRequest(activity, RemoteAPIs.CREATE_ORDER, params, callback);
    }

    public void loginOutNotice(Activity activity, String uid, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        getRequest(activity, RemoteAPIs.LOGIN_OUT_NOTICE, params, callback);
    }

    public void loginValidate(Activity activity, Map<String, Object> params, final Callback callback) {
        getRequest(activity, RemoteAPIs.LOGIN_VALIDATE, params, callback);
    }

    public void queryOrder(Activity activity, Map<String, Object> params, final Callback callback) {
        getRequest(activity, RemoteAPIs.QUERY_ORDER, params, callback);
    }

    public void switchWhite(Activity activity, String switch_code, String user_id, final Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("switchCode", switch_code);
        params.put("uid", user_id);
        getRequest(activity, RemoteAPIs.SWITCH_WHITE, params, callback);
    }

    /**
     * Not loaded until getInstance first touches it, which makes the singleton lazy.
     */
    private static final class InstanceHolder {
        final static HttpAgent INSTANCE = new HttpAgent();
    }

}
