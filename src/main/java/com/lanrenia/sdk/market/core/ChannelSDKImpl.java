/*
 * Adapts the IChannelSDK hooks to GanWanApi. Most hooks forward to the matching GanWanApi method,
 * several after calling the base implementation first. Payment and role reports first copy the
 * market GameRoleInfo and OrderInfo into the welfaresdk beans that GanWanApi takes. The last
 * Activity seen by init, onPause or onResume is kept for logout, which receives no Activity. A
 * single lazily built instance is shared through getInstance.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.lantero.common.ExitCallback;
import com.lantero.common.InitApplicationCallback;
import com.lantero.common.InitCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.LogoutCallback;
import com.lantero.common.PayCallback;
import com.lantero.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.ganwan.GanWanApi;

import org.json.JSONObject;

public class ChannelSDKImpl extends IChannelSDK {

    /**
     * Public and non-final, so getChannel returns whatever this holds at call time.
     */
    public static String MIX_DEFAULT_CHANNEL = "ganwan";

    private final GanWanApi ganWanApi;
    private static volatile ChannelSDKImpl sdk;
    /**
     * Null until init, onPause or onResume runs; logout passes it to GanWanApi as is.
     */
    private Activity activity;

    private ChannelSDKImpl() {
        ganWanApi = new GanWanApi();
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to threads that
     * skip the lock.
     */
    public static ChannelSDKImpl getInstance() {
        if (sdk == null) {
            synchronized (ChannelSDKImpl.class) {
                if (sdk == null) {
                    sdk = new ChannelSDKImpl();
                }
            }
        }
        return sdk;
    }

    @Override
    protected void channelLogin(Activity activity, LoginCallback callback) {
        super.channelLogin(activity, callback);
        ganWanApi.login(activity, callback);
    }

    @Override
    protected boolean channelPay(Activity activity, JSONObject jsonObject, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo iPayInfo, String orderId, PayCallback callback) {
        super.channelPay(activity, jsonObject, gameRoleInfo, orderInfo, iPayInfo, orderId, callback);

        com.lanrenia.welfaresdk.api.bean.GameRoleInfo info = new com.lanrenia.welfaresdk.api.bean.GameRoleInfo();
        info.setServerID(gameRoleInfo.getServerID());
        info.setServerName(gameRoleInfo.getServerName());
        // Server start time and role creation time are both filled with the current time in
        // milliseconds, not with values taken from gameRoleInfo.
        info.setServerStartTime(System.currentTimeMillis() + "");
        info.setGameRoleName(gameRoleInfo.getGameRoleName());
        info.setGameRoleID(gameRoleInfo.getGameRoleID());
        info.setGameRoleLevel(gameRoleInfo.getGameRoleLevel());
        info.setCreateRoleTime(System.currentTimeMillis() + "");

        com.lanrenia.welfaresdk.api.bean.OrderInfo info1 = new com.lanrenia.welfaresdk.api.bean.OrderInfo();
        info1.setcPOrderID(orderId);
        info1.setProductID(orderInfo.getProductID());
        info1.setProductName(orderInfo.getProductName());
        info1.setProductDesc(orderInfo.getProductDesc());
        info1.setItemTypes(7477 + "");
        info1.setPrice(orderInfo.getPrice());
        info1.setExchangeRate(orderInfo.getExchangeRate());
        info1.setProNameDisplayTypes(1);
        // The amount is divided by 100 as a double, e.g. 600 becomes 6.0.
        info1.setAmount(orderInfo.getAmount() / 100d);
        info1.setCurrencyCode(orderInfo.getCurrencyCode());
        info1.setExtrasParams(orderInfo.getExtrasParams());
        info1.setPayChannel(7477);

        ganWanApi.pay(activity, info, info1, iPayInfo, callback);
        return false;
    }

    @Override
    public void exit(Activity activity, ExitCallback callback) {
        ganWanApi.exit(activity, callback);
    }

    @Override
    public String getChannel() {
        return MIX_DEFAULT_CHANNEL;
    }

    @Override
    public void init(Activity activity, InitCallback callback) {
        // Kept for logout, which has no Activity parameter.
        this.activity = activity;
        ganWanApi.initActivity(activity, callback);
    }

    @Override
    public boolean isSupportExitDialog() {
        return true;
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void logout(LogoutCallback callback) {
        ganWanApi.logout(activity, callback);
    }


    @Override
    public void onApplicationCreate(Application application, InitApplicationCallback callback) {
        ganWanApi.initApplication(application);
        // Success is reported as soon as initApplication returns, without waiting on any result
        // from GanWanApi.
        callback.onSuccess();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ganWanApi.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        ganWanApi.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        this.activity = activity;
        ganWanApi.onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ganWanApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        this.activity = activity;
        ganWanApi.onResume(activity);
    }

    @Override
    public void reportGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {

        com.lanrenia.welfaresdk.api.bean.GameRoleInfo info = new com.lanrenia.welfaresdk.api.bean.GameRoleInfo();
        info.setGameRoleID(gameRoleInfo.getGameRoleID());
        info.setGameRoleName(gameRoleInfo.getGameRoleName());

        info.setServerName(gameRoleInfo.getServerName());
        info.setServerStartTime(System.currentTimeMillis() + "");
        info.setServerID(gameRoleInfo.getServerID());

        info.setGameRoleLevel(gameRoleInfo.getGameRoleLevel());
        info.setCreateRoleTime(System.currentTimeMillis() + "");

        // Types 1 to 3 map to the same current flags 1 to 3; any other type, e.g. 4, returns here
        // without reporting anything.
        switch (gameRoleInfo.getType()) {
            case 1:
                info.setCurrentFlag(1);
                break;
            case 2:
                info.setCurrentFlag(2);
                break;
            case 3:
                info.setCurrentFlag(3);
                break;
            default:
                return;
        }
        ganWanApi.reportRoleData(activity, info);
    }
}
