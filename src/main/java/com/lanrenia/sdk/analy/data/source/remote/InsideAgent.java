/*
 * Sends analytics reports for device start-up, registration, the login variants, logout, payments,
 * role updates, SDK version, custom events and game entry to the endpoints named in InsideAPI,
 * through one lazily created shared instance. Each report method builds a string map from the
 * caller's values, the config's app and channel IDs, a millisecond timestamp, a signature from
 * Util.getSign with the config key, and device details from DeviceUtil and SPUtil. It then hands
 * the map to sendRequest or sendRequestWithCallback, which issue an asynchronous GET. When that
 * GET fails, the parameters are saved to SPUtil as a query string. Most report methods then call
 * remedyData, which resends any saved query strings and deletes each one once the server answers
 * with code 200. The static sRemedying set is shared by every call, so a given endpoint has at
 * most one resend in flight at a time.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import android.text.TextUtils;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.model.BaseModel;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.analy.net.AsynHttpHelper;
import com.lanrenia.sdk.analy.net.ResultCallback;
import com.lanrenia.sdk.analy.net.URLUtil;
import com.lanrenia.sdk.analy.util.DeviceUtil;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.sdk.analy.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * description: 内部统计agent,只提供接口并做简单字段封装
 */
public class InsideAgent {

    public static final String TAG = "InsideAgent";

    /**
     * Written once under the class lock and read without it, so volatile is what lets another
     * thread see a fully constructed instance after the unlocked null check in getInstance.
     */
    private static volatile InsideAgent INSTANCE;

    /**
     * Holds the endpoint keys whose saved record is being resent right now. It is synchronized
     * because the HTTP callbacks that remove keys may run on a different thread from the one in
     * remedyData that adds them.
     */
    private static final Set<String> sRemedying = Collections.synchronizedSet(new HashSet<String>());

    private InsideAgent() {
    }

    /**
     * Double-checked lazy creation: the unlocked check skips locking once the instance exists, and
     * the second check inside the lock stops two racing first callers from building two instances.
     */
    public static InsideAgent getInstance() {
        if (INSTANCE == null) {
            synchronized (InsideAgent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InsideAgent();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reports device start-up with the hardware identifiers the caller passes in, then tries to
     * resend any earlier failed reports.
     */
    public void device(AnalyAgent.AnalyConfig config, String device, String imei, String mac, String androidId, String oaid) {
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("device", device);
        params.put("os", "android");
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", androidId);
        // Milliseconds since the epoch as text, and part of the signed fields because it is put
        // before sign.
        params.put("time", System.currentTimeMillis() + "");
        // The sign is computed from the map as it stands here: gid, channel, device, os, imei,
        // mac, androidid and time. Every key put after this line, from oaid down, is not part of
        // the value passed to getSign.
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        // The SDK version code and name are read from values stored in SPUtil under these keys,
        // not from constants in this class.
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        // sendRequest only starts the request, so remedyData begins while this report may still be
        // in flight. If this report fails, it is saved for the next remedyData call rather than
        // this one.
        sendRequest(config, InsideAPI.deviceCount, params);
        remedyData(config);
    }

    /**
     * Reports that a user entered a game and passes the server's verdict to callback. The deviceId
     * argument is not put into the map. This method does not call remedyData.
     */
    public void enterGame(AnalyAgent.AnalyConfig config,String deviceId,String mUid,String username,String oaid,
                   InsideCallback callback){
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("os", "android");
        params.put("uid", mUid);
        params.put("username", username);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        // Unlike the other reports, this one goes through sendRequestWithCallback, so callback
        // always gets exactly one onSuccess or onFailed call for the request.
        sendRequestWithCallback(config, InsideAPI.boxSdkPlayGame, params,callback);
    }

    /**
     * Reports a named custom event. Here the timestamp is called ts and is in seconds. The params
     * and game_version fields are fixed values, and no DeviceUtil details are added. This method
     * does not call remedyData.
     */
    public void eventReport(AnalyAgent.AnalyConfig config, String deviceId, String eventKey) {
        Map<String, String> params = new HashMap();
        params.put("event_key",eventKey);
        params.put("gid",config.mAppID);
        params.put("channel",config.mChannelID);
        params.put("device_id",deviceId);
        // Integer division truncates the milliseconds, for example 12345678 ms / 1000 gives
        // "12345". This differs from the millisecond time field used by the other reports.
        params.put("ts", System.currentTimeMillis() / 1000 + "");
        params.put("params", "");
        params.put("game_version", "1.0.0");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        // Signed last, so every field of this report is part of the sign input, unlike the other
        // reports where the device fields come after the sign.
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, InsideAPI.eventReport, params);
    }

    /**
     * Reports an account login to the loginCount endpoint. The signed fields are gid, channel,
     * uid, username, device, os and time.
     */
    public void login(AnalyAgent.AnalyConfig config, String device, String uid, String username, String oaid) {
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        sendRequest(config, InsideAPI.loginCount, params);
        remedyData(config);
    }

    /**
     * Same fields and signing order as login, sent to the deviceLoginCount endpoint instead.
     * tryplayCount also routes here.
     */
    public void loginByDevice(AnalyAgent.AnalyConfig config, String device, String uid, String username, String oaid) {
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        sendRequest(config, InsideAPI.deviceLoginCount, params);
        remedyData(config);
    }

    /**
     * 手机号登录方式
     * @param config
     * @param device 设备号
     * @param uid 用户id
     * @param username 用户名
     * @param oaid
     */
    public void loginByPhone(AnalyAgent.AnalyConfig config, String device, String uid, String username, String oaid){
        // Same fields as login, sent to the loginByPhone endpoint. That endpoint constant is also
        // one of the keys remedyData reads.
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        sendRequest(config, InsideAPI.loginByPhone, params);
        remedyData(config);
    }

    /**
     * 游客登录方式
     * @param config
     * @param device 设备号
     * @param mUid 用户id
     * @param username 用户名
     * @param oaid
     */
    public void loginByTourist(AnalyAgent.AnalyConfig config, String device, String mUid, String username, String oaid){
        // Same fields as login, sent to the touristCount endpoint.
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", mUid);
        params.put("username", username);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        sendRequest(config, InsideAPI.touristCount, params);
        remedyData(config);
    }

    /**
     * Reports a logout. Unlike the login reports, no os field is added, so the signed fields are
     * gid, channel, uid, username, device and time.
     */
    public void logout(AnalyAgent.AnalyConfig config, String device, String uid, String username, String oaid) {
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", device);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        sendRequest(config, InsideAPI.logoutCount, params);
        remedyData(config);
    }

    /**
     * Reports a payment with its order id and amount. roleInfoBean must be non-null because its
     * getters are called with no check. There is no os field.
     */
    public void payment(AnalyAgent.AnalyConfig config, String device, String uid, String username, String orderid,
                        String paymoney, String oaid, RoleInfoBean roleInfoBean) {
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("orderid", orderid);
        params.put("paymoney", paymoney);
        params.put("device", device);
        params.put("time", System.currentTimeMillis() + "");
        // orderid and paymoney come before this line, so they are covered by the sign. The role
        // fields added below are not.
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        // The role details travel in clear text here, while roleInfo URL-encodes the role names.
        params.put("sid", roleInfoBean.getSid());
        params.put("sName", roleInfoBean.getsName());
        params.put("sStartTime", roleInfoBean.getsStartTime());
        params.put("roleName", roleInfoBean.getRoleName());
        params.put("roleId", roleInfoBean.getRoleId());
        params.put("createRoleTime", roleInfoBean.getCreateRoleTime());
        params.put("roleLevel", roleInfoBean.getRoleLevel());
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        sendRequest(config, InsideAPI.payCount, params);
        remedyData(config);
    }

    /**
     * Reports a registration. reg_type is added after the sign, so it is not part of the sign
     * input.
     */
    public void register(AnalyAgent.AnalyConfig config, String device, String uid, String username, String oaid, String regType) {
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("reg_type", regType);
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        sendRequest(config, InsideAPI.rgtCount, params);
        remedyData(config);
    }

    /**
     * 补发本地保存的失败请求，成功后删除对应记录
     */
    public void remedyData(AnalyAgent.AnalyConfig config) {
        // Gathers, for each of the twelve endpoints listed below, the query string that an earlier
        // failed sendRequest saved under that endpoint key. An empty string means no record is
        // stored.
        Map<String, String> records = new HashMap();
        records.put(InsideAPI.deviceCount, SPUtil.get(config.mCxt, InsideAPI.deviceCount, ""));
        records.put(InsideAPI.rgtCount, SPUtil.get(config.mCxt, InsideAPI.rgtCount, ""));
        records.put(InsideAPI.loginCount, SPUtil.get(config.mCxt, InsideAPI.loginCount, ""));
        records.put(InsideAPI.deviceLoginCount, SPUtil.get(config.mCxt, InsideAPI.deviceLoginCount, ""));
        records.put(InsideAPI.logoutCount, SPUtil.get(config.mCxt, InsideAPI.logoutCount, ""));
        records.put(InsideAPI.payCount, SPUtil.get(config.mCxt, InsideAPI.payCount, ""));
        records.put(InsideAPI.roleInfoUpload, SPUtil.get(config.mCxt, InsideAPI.roleInfoUpload, ""));
        records.put(InsideAPI.touristCount, SPUtil.get(config.mCxt, InsideAPI.touristCount, ""));
        records.put(InsideAPI.versionCount, SPUtil.get(config.mCxt, InsideAPI.versionCount, ""));
        records.put(InsideAPI.loginByPhone, SPUtil.get(config.mCxt, InsideAPI.loginByPhone, ""));
        records.put(InsideAPI.eventReport, SPUtil.get(config.mCxt, InsideAPI.eventReport, ""));
        records.put(InsideAPI.boxSdkPlayGame, SPUtil.get(config.mCxt, InsideAPI.boxSdkPlayGame, ""));

        // HashMap order is unspecified, so resends start in no fixed order, and each one completes
        // on its own asynchronously.
        for (Map.Entry<String, String> entry : records.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            // Skips endpoints with nothing saved, which is the common case after successful sends.
            if (TextUtils.isEmpty(value)) continue;
            // Set.add returns false when the key is already present. That means another resend of
            // this endpoint is still in flight, so this call does not start a duplicate request.
            if (!sRemedying.add(key)) continue;
            // The saved value is appended directly to the endpoint to form the full request
            // address. This relies on URLUtil.map2get having produced a string that can follow the
            // endpoint as it is.
            AsynHttpHelper.get(key + value, new ResultCallback() {
                @Override
                public void onFailure(String tag, Throwable throwable) {
                    // The key is freed so a later remedyData call can retry. The saved record is
                    // left in place.
                    sRemedying.remove(key);
                    Logger.e(tag, throwable);
                }

                @Override
                public void onResponse(String s, Object object) {
                    sRemedying.remove(key);
                    // The key was removed before parsing. A bad response body therefore still
                    // leaves the endpoint free for the next remedyData call.
                    BaseModel info = EmptyInfo.parse((String) object);
                    if (info.getCode() == 200) {
                        Logger.d(key + " remedy success");
                        // The record is deleted only if it still holds the value that was sent. If
                        // a newer failure overwrote it during this resend, the newer record
                        // survives for a later retry.
                        if (value.equals(SPUtil.get(config.mCxt, key, ""))) {
                            SPUtil.remove(config.mCxt, key);
                        }
                    } else {
                        // On a non-200 code the record is kept, so the same saved request is tried
                        // again on the next remedyData call.
                        Logger.w(info.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Reports a role's server, level and VIP level, together with the details in bean, which must
     * be non-null. Unlike most reports there is no channel field. The role id is sent as role_id,
     * not roleId as in payment.
     */
    public void roleInfo(AnalyAgent.AnalyConfig config, String mUid, String username, String sid, String role,
                         String level, String vipLevel, String oaid, RoleInfoBean bean) {
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("uid", mUid);
        params.put("username", username);
        params.put("sid", sid);
        params.put("level", level);
        params.put("time", System.currentTimeMillis() + "");
        // The signed fields are gid, uid, username, sid, level and time. role and vip_level come
        // afterwards, so they are not covered by the sign.
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        // Only the role name fields are run through URLUtil.encode. The other values go to
        // AsynHttpHelper as they are.
        params.put("role", URLUtil.encode(role));
        params.put("vip_level", vipLevel);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sName", bean.getsName());
        params.put("sStartTime", bean.getsStartTime());
        params.put("roleName", URLUtil.encode(bean.getRoleName()));
        params.put("role_id", bean.getRoleId());
        params.put("createRoleTime", bean.getCreateRoleTime());
        params.put("roleLevel", bean.getRoleLevel());
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        sendRequest(config, InsideAPI.roleInfoUpload, params);
        remedyData(config);
    }

    /**
     * Fire-and-forget send used by most reports. Only a transport failure leads to the parameters
     * being saved for remedyData. A response that arrives with a non-200 code is logged and not
     * saved.
     */
    public void sendRequest(AnalyAgent.AnalyConfig config, final String tag, final Map<String, String> params) {
        AsynHttpHelper.get(tag, params, new ResultCallback() {
            @Override
            public void onFailure(String tag, Throwable throwable) {
                //请求失败,保存请求信息以便补发
                LogUtils.e("cps----tag-->" + tag + "  ------Throwable-->" + throwable.getMessage());
                // Inside this callback, tag is the callback's own parameter, which shadows the
                // method's tag argument. So the save below uses the tag that AsynHttpHelper passes
                // back.
                Logger.e(tag, throwable);
                // The parameters are turned into a GET query string and stored under the tag.
                // remedyData later appends this stored string to the endpoint key it reads.
                SPUtil.save(config.mCxt, tag, URLUtil.map2get(params));
            }

            @Override
            public void onResponse(String tag, Object object) {
                LogUtils.d("cps----tag-->" + tag + "  ------response-->" + object.toString());
                // The response body is treated as a string and parsed into a code and a message. A
                // 200 code counts as success.
                BaseModel info = EmptyInfo.parse((String) object);
                if (info.getCode() == 200) {
                    Logger.d(tag + " collection success");
                } else if (info.getCode()==-103){
                    Logger.d(info.getMessage());
                } else {
                    Logger.w(info.getMessage());
                }
            }
        });
    }

    /**
     * Same request and save-on-failure behaviour as sendRequest, but it also reports the outcome
     * to insideCallback, which must be non-null.
     */
    public void sendRequestWithCallback(AnalyAgent.AnalyConfig config, final String tag, final Map<String, String> params,
                                        final InsideCallback insideCallback){
        AsynHttpHelper.get(tag, params, new ResultCallback() {

            @Override
            public void onResponse(String tag, Object object) {
                LogUtils.d("cps----tag-->" + tag + "  ------response-->" + object.toString());
                BaseModel info = EmptyInfo.parse((String) object);
                if (info.getCode() == 200) {
                    Logger.d(tag + " collection success");
                    // The raw response object is passed through to the caller, not the parsed
                    // model.
                    insideCallback.onSuccess(tag,object);
                } else {
                    // For a server-side rejection, the first argument is the numeric code as text,
                    // for example "-103", and not the tag that the transport-failure path passes.
                    insideCallback.onFailed(info.getCode()+"",new Throwable("code:"+info.getCode()));
                    Logger.w(info.getMessage());
                }
            }
            @Override
            public void onFailure(String tag, Throwable throwable) {
                //请求失败,保存请求信息以便补发
                LogUtils.e("cps----tag-->" + tag + "  ------Throwable-->" + throwable.getMessage());
                Logger.e(tag, throwable);
                // The save happens before the caller is notified, so the record already exists if
                // the callback triggers a remedyData call.
                SPUtil.save(config.mCxt, tag, URLUtil.map2get(params));
                // Here the first argument is the tag, unlike the response branch, which passes the
                // code.
                insideCallback.onFailed(tag,throwable);
            }
        });
    }

    /**
     * @deprecated 试玩统计方式,暂废弃
     */
    @Deprecated
    public void tryplayCount(AnalyAgent.AnalyConfig config, String device, String uid, String username, String oaid) {
        // Delegates entirely to loginByDevice, so a call here is reported and resent exactly as a
        // device login.
        loginByDevice(config, device, uid, username, oaid);
    }

    /**
     * Reports the SDK version the caller passes in, together with the cpssdk version values fixed
     * in the code below. Every one of these version values is put before the sign, so all are
     * covered by it.
     */
    public void version(AnalyAgent.AnalyConfig config, String deviceuuid, int sdkvercode, String sdkvername, String oaid) {
        Map<String, String> params = new HashMap();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("device_uuid", deviceuuid);
        params.put("sdk_vercode", sdkvercode + "");
        params.put("sdk_vername", sdkvername);
        // These two literals are sent as they are on every call. Changing them changes both the
        // request and its sign.
        params.put("cpssdk_vercode", "2109");
        params.put("cpssdk_vername", "2.1.9");
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        // The versionCount endpoint is among the keys remedyData reads, so a failed version report
        // is retried by the next report that calls remedyData.
        sendRequest(config, InsideAPI.versionCount, params);
        remedyData(config);
    }

}
