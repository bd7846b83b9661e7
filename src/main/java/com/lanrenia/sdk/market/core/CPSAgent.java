/*
 * Reports install, login, payment and role events to the CPS endpoints in RemoteAPIs through
 * AsyncHttpHelper.get. It also resends reports that failed. Each public report builds a parameter
 * map and signs it with Util.getSign. It then sends the map through sendRequest and calls
 * remedyData. When a request fails, sendRequest saves its query string under the endpoint URL, and
 * remedyData later resends each saved entry and removes it once a parsable reply arrives. Payments
 * have a second path: keepPayParams stores the last order as JSON under SP_CPS_PAY_PATCHING,
 * payment clears that record, and reportSupplementPay resends it with a fresh time and signature.
 * The singleton has no instance fields, so all shared state lives in SPUtil storage.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrenia.sdk.market.data.MixSDKConfig;
import com.lanrenia.sdk.market.data.RemoteAPIs;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.market.net.AsyncHttpHelper;
import com.lanrenia.sdk.market.net.Callback;
import com.lanrenia.sdk.market.net.URLUtil;
import com.lanrenia.sdk.market.util.DeviceUtil;
import com.lanrenia.sdk.market.util.LogUtils;
import com.lanrenia.sdk.market.util.SPUtil;
import com.lanrenia.sdk.market.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CPSAgent {
    /**
     * Preference key of the one-time install flag; a missing value reads as true, so install()
     * only gets past its check while the flag has not been saved as false.
     */
    private static final String SP_CPS_INSTALL = "SP_CPS_INSTALL";
    /**
     * Preference key of the last kept payment, which keepPayParams writes as JSON, payment()
     * removes and reportSupplementPay consumes.
     */
    public static final String SP_CPS_PAY_PATCHING = "SP_CPS_PAY_PATCHING";

    private CPSAgent() {
    }

    public static CPSAgent getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and JVM class
     * initialisation makes that creation thread-safe without locking.
     */
    private static final class InstanceHolder {
        static final CPSAgent INSTANCE = new CPSAgent();
    }

    /**
     * Resends requests that sendRequest saved after a failure. Each endpoint constant is both the
     * preference key and the URL prefix, so key + val rebuilds the GET URL from the saved query
     * string. Endpoints with nothing saved are skipped, and the map has one entry per endpoint, so
     * at most four requests go out per call.
     */
    private void remedyData(final Activity activity) {
        Map<String, String> urlMap = new HashMap<>();
        // 首次打开APP 获取激活信息
        urlMap.put(RemoteAPIs.CPS_INSTALL, SPUtil.get(activity, RemoteAPIs.CPS_INSTALL, ""));
        // 登录
        urlMap.put(RemoteAPIs.CPS_LOGIN, SPUtil.get(activity, RemoteAPIs.CPS_LOGIN, ""));
        // 支付
        urlMap.put(RemoteAPIs.CPS_PAY, SPUtil.get(activity, RemoteAPIs.CPS_PAY, ""));
        // 角色信息
        urlMap.put(RemoteAPIs.CPS_ROLE_INFO, SPUtil.get(activity, RemoteAPIs.CPS_ROLE_INFO, ""));

        for (Map.Entry<String, String> stringStringEntry : urlMap.entrySet()) {
            final String key = stringStringEntry.getKey();
            final String val = stringStringEntry.getValue();

            if (TextUtils.isEmpty(val)) {
                continue;
            }

            // 发起补单
            AsyncHttpHelper.get(key + val, new Callback() {
                @Override
                public void onResponse(String url, Object response) {
                    String data;
                    int code;
                    String msg;
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        code = jsonObject.getInt("code");
                        msg = jsonObject.getString("msg");
                        data = jsonObject.getString("data");
                        // Removes the saved entry only if it still equals the value just resent,
                        // so a newer failure saved for the same endpoint meanwhile is kept for the
                        // next round. Any reply that parses with code, msg and data removes it,
                        // whatever the code says; a JSONException skips this and keeps it.
                        if (val.equals(SPUtil.get(activity, key, ""))) {
                            SPUtil.remove(activity, key);
                        }
                        LogUtils.i(url + " " + code + " " + msg + " " + data);
                    } catch (JSONException e) {
                        LogUtils.w("CPS " + url + " " + e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String url, Throwable error) {
                    // A network failure leaves the saved entry in place, so the next report call
                    // tries it again.
                    LogUtils.e("CPS onFailure " + url + " " + error);
                }
            });
        }
    }

    /**
     * 发送所有CPS数据的请求
     * @param context 上下文对象
     * @param url CPS数据请求的URL地址
     * @param map 封装了CPS数据的请求参数的Map对象
     */
    private void sendRequest(final Context context, final String url, final Map<String, Object> map) {
        AsyncHttpHelper.get(url, map, new Callback() {
            @Override
            public void onResponse(String requestUrl, Object response) {
                String data;
                int code;
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    data = jsonObject.getString("data");
                    LogUtils.i(requestUrl + " " + code + " " + msg + " " + data);
                } catch (JSONException e) {
                    LogUtils.w("CPS " + requestUrl + " " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String requestUrl, Throwable error) {
                LogUtils.e("CPS onFailure " + requestUrl + " " + error);
                // Saved under the endpoint base url passed in, not requestUrl, because that is the
                // RemoteAPIs key remedyData reads back and appends the stored query string to.
                SPUtil.save(context, url, URLUtil.map2get(map));
            }
        });
    }

    /**
     * 首次打开APP 获取激活信息
     */
    public void install(Activity activity) {
        // Defaults to true when nothing has been saved, so the first call proceeds.
        boolean isInstall = SPUtil.get(activity, SP_CPS_INSTALL, true);
        if (!isInstall) {
            return;
        }

        // The flag is cleared before sending, so a failed install report is never rebuilt here; it
        // only goes out again as the copy sendRequest saves and remedyData resends.
        SPUtil.save(activity, SP_CPS_INSTALL, false);
        Map<String, Object> map = new HashMap<>();
        map.put("gid", MixSDKConfig.getChannel_parameter("game_id"));
        map.put("device", DeviceUtil.getAndroidUniqueID(activity));
        map.put("channel", MixSDKConfig.getRealChannel());
        // Unix time in seconds as a string, e.g. 12345678 ms becomes "12345".
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("os", "android");
        map.put("imei", "");
        map.put("mac", "");
        map.put("androidid", "");
        // The signature is computed from the map as built so far (gid, device, channel, time, os
        // and the empty imei, mac and androidid); sdkVersion and the entries after it are not in
        // the map yet.
        map.put("sign", Util.getSign(map));
        map.put("sdkVersion", "1.3.3");
        map.put("loginType", "");
        map.put("markType", "");
        map.put("phoneType", Build.BRAND + " " + Build.MODEL);
        map.put("oaid", SPUtil.get(activity, "OAID", ""));

        sendRequest(activity, RemoteAPIs.CPS_INSTALL, map);
        // Every report ends with this call, so failures saved earlier are retried each time any
        // CPS event is reported.
        remedyData(activity);
    }

    /**
     * 登录
     */
    public void login(Activity activity, String userId, String userName) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("username", userName);
        map.put("gid", MixSDKConfig.getChannel_parameter("game_id"));
        map.put("device", DeviceUtil.getAndroidUniqueID(activity));
        map.put("channel", MixSDKConfig.getRealChannel());
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("os", "android");
        // The signature covers uid, username, gid, device, channel, time and os; sdk_version and
        // everything after it are added unsigned.
        map.put("sign", Util.getSign(map));
        map.put("sdk_version", "1.3.3");
        map.put("loginType", "");
        map.put("phoneType", Build.BRAND + " " + Build.MODEL);
        map.put("second_channel", CacheHelper.getInstance().getSecondChannel()); // 二次渠道标识
        map.put("oaid", SPUtil.get(activity, "OAID", ""));
        map.put("imei", "");
        sendRequest(activity, RemoteAPIs.CPS_LOGIN, map);
        remedyData(activity);
    }

    /**
     * 支付
     */
    public void payment(final Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String orderCode) {

        Map<String, Object> map = new HashMap<>();
        // gameRoleInfo and orderInfo are dereferenced directly and must not be null.
        map.put("uid", gameRoleInfo.getUserId());
        map.put("username", gameRoleInfo.getUsername());
        map.put("gid", MixSDKConfig.getChannel_parameter("game_id"));
        map.put("orderid", orderCode);
        map.put("paymoney", orderInfo.getAmount());
        map.put("channel", MixSDKConfig.getRealChannel());
        map.put("device", DeviceUtil.getAndroidUniqueID(activity));
        map.put("time", System.currentTimeMillis() / 1000 + "");
        // The signature covers uid, username, gid, orderid, paymoney, channel, device and time
        // only.
        map.put("sign", Util.getSign(map));
        map.put("loginType", "");
        map.put("markType", "");
        map.put("payType", "");
        map.put("sdk_version", "1.3.3");
        map.put("login_phone", "");
        map.put("phoneType", Build.BRAND + " " + Build.MODEL);
        map.put("oaid", SPUtil.get(activity, "OAID", ""));
        map.put("imei", "");

        // 清空之前的补单信息，执行最新的一次提交
        SPUtil.remove(activity, SP_CPS_PAY_PATCHING);

        sendRequest(activity, RemoteAPIs.CPS_PAY, map);
        remedyData(activity);
    }

    /**
     * 保存最后一次支付数据
     */
    public void keepPayParams(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String orderCode) {

        // Builds the same signed map as payment() without oaid and imei, and only stores it as
        // JSON; nothing is sent until reportSupplementPay runs.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", gameRoleInfo.getUserId());
        map.put("username", gameRoleInfo.getUsername());
        map.put("gid", MixSDKConfig.getChannel_parameter("game_id"));
        map.put("orderid", orderCode);
        map.put("paymoney", orderInfo.getAmount());
        map.put("channel", MixSDKConfig.getRealChannel());
        map.put("device", DeviceUtil.getAndroidUniqueID(activity));
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("sign", Util.getSign(map));
        map.put("loginType", "");
        map.put("markType", "");
        map.put("payType", "");
        map.put("sdk_version", "1.3.3");
        map.put("login_phone", "");
        map.put("phoneType", Build.BRAND + " " + Build.MODEL);

        SPUtil.save(activity, SP_CPS_PAY_PATCHING, URLUtil.map2JSON(map));
    }

    /**
     * Resends the payment kept by keepPayParams, and returns at once when none is stored.
     */
    public void reportSupplementPay(final Activity activity) {
        final String supplementPay = SPUtil.get(activity, SP_CPS_PAY_PATCHING, "");
        if (TextUtils.isEmpty(supplementPay)) {
            return;
        }
        // Removed before sending. A failed resend keeps it again, unless a newer payment was kept
        // meanwhile.
        SPUtil.remove(activity, SP_CPS_PAY_PATCHING);
        // Each of the seven fields copied below must exist in the stored JSON; otherwise
        // Objects.requireNonNull throws NullPointerException, after the record has already been
        // removed above.
        Map<String, Object> objectMap = Util.jsonToMap(supplementPay);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", Objects.requireNonNull(objectMap.get("uid")));
        map.put("username", Objects.requireNonNull(objectMap.get("username")));
        map.put("gid", Objects.requireNonNull(objectMap.get("gid")));
        map.put("orderid", Objects.requireNonNull(objectMap.get("orderid")));
        map.put("paymoney", Objects.requireNonNull(objectMap.get("paymoney")));
        map.put("channel", Objects.requireNonNull(objectMap.get("channel")));
        map.put("device", Objects.requireNonNull(objectMap.get("device")));
        map.put("time", System.currentTimeMillis() / 1000 + "");
        // A new signature over only these seven fields plus the new time replaces the stored sign
        // in objectMap. objectMap still carries the other stored fields, such as loginType,
        // sdk_version and phoneType, which stay outside the signature.
        objectMap.put("sign", Util.getSign(map));
        //time 会在sign的时候改变 所以补单信息中的数据要重新赋值
        objectMap.put("time", Objects.requireNonNull(map.get("time")));

        // The URL is the endpoint followed by objectMap's query string, which is the same shape
        // remedyData rebuilds from saved failures.
        AsyncHttpHelper.get(RemoteAPIs.CPS_PAY + URLUtil.map2get(objectMap), new Callback() {
            @Override
            public void onResponse(String url, Object response) {

            }

            @Override
            public void onFailure(String url, Throwable error) {
                LogUtils.e("CPS onFailure " + url + " " + error);
                if (TextUtils.isEmpty(SPUtil.get(activity, SP_CPS_PAY_PATCHING, ""))) {
                    SPUtil.save(activity, SP_CPS_PAY_PATCHING, supplementPay);
                }
            }
        });
    }

    /**
     * 角色信息
     */
    public void roleInfo(Activity activity, GameRoleInfo info) {
        // Level-up reports (type 2) are thinned. Levels 5 and below, every multiple of 5, and 200
        // and above are sent; the rest return here. E.g. level 7 is dropped, while levels 5, 10
        // and 200 continue.
        if (info.getType() == 2
                && info.getGameRoleLevel() > 5
                && info.getGameRoleLevel() % 5 != 0
                && info.getGameRoleLevel() < 200) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", info.getUserId());
        map.put("gid", MixSDKConfig.getChannel_parameter("game_id"));
        map.put("channel", MixSDKConfig.getRealChannel());
        map.put("serverId", info.getServerID());
        map.put("serverName", info.getServerName());
        map.put("roleId", info.getGameRoleID());
        map.put("roleName", info.getGameRoleName());
        // getGameRolePower() is used only when getnGameRolePower() returns 1; any other value of
        // getnGameRolePower() is sent itself.
        map.put("rolePower", info.getnGameRolePower() == 1 ? info.getGameRolePower() : info.getnGameRolePower());
        map.put("roleLevel", info.getGameRoleLevel());
        map.put("roleCreateTime", info.getGameRoleCTime());
        // 累计充值数量
        map.put("allPayNum", info.getTotalPayAmount());
        // 累计充值次数
        map.put("allPayCount", info.getTotalPayTimes());
        // 游戏角色最后登录时间
        map.put("lastLoginTime", info.getLastLoginTime());
        // 最后一次充值时间
        map.put("lastPayTime", info.getLastPayTime());
        // 第一次充值时间
        map.put("firstPayTime", info.getFirstPayTime());
        // Unlike the other reports, time is put here as a number rather than a string.
        map.put("time", System.currentTimeMillis() / 1000);
        // Types outside 1 to 4 add no roleType, so it is absent from both the request and the
        // signature.
        switch (info.getType()) {
            case 1:
                map.put("roleType", "create");
                break;
            case 2:
                map.put("roleType", "upgrade");
                break;
            case 3:
                map.put("roleType", "enterGame");
                break;
            case 4:
                map.put("roleType", "exitGame");
                break;
            default:
                break;
        }

        // The signature covers everything put above, including roleType when set; phoneType,
        // second_channel, oaid and imei come after it.
        map.put("sign", Util.getSign(map));
        map.put("phoneType", Build.BRAND + " " + Build.MODEL);
        map.put("second_channel", CacheHelper.getInstance().getSecondChannel()); // 二次渠道标识
        map.put("oaid", SPUtil.get(activity, "OAID", ""));
        map.put("imei", "");

        sendRequest(activity, RemoteAPIs.CPS_ROLE_INFO, map);
        remedyData(activity);
    }
}
