package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.util.Logger;

/**
 * 第三方统计（E_TPARTY）：未接入任何第三方，只记日志
 */
public class TpartyAnaly {
    private static final TpartyAnaly INSTANCE = new TpartyAnaly();

    public static TpartyAnaly getInstance() {
        return INSTANCE;
    }

    public void device(String appId, String tgKey, String uuid, String channel, String imei, String mac, String androidId) {
        Logger.d("TpartyAnaly device: not connected");
    }

    public void version(String appId, String tgKey, String uuid, String channel, int versionCode, String versionName) {
        Logger.d("TpartyAnaly version: not connected");
    }

    public void logout(String appId, String tgKey, String uuid, String channel, String uid, String username) {
        Logger.d("TpartyAnaly logout: not connected");
    }

    public void login(String appId, String tgKey, String uuid, String channel, String id, String pwd) {
        Logger.d("TpartyAnaly login: not connected");
    }

    public void payment(String appId, String tgKey, String uuid, String channel, String uid, String username,
                        String orderId, String payMoney) {
        Logger.d("TpartyAnaly payment: not connected");
    }

    public void roleInfo(String appId, String tgKey, String uid, String username, String sid, String role,
                         String level, String vipLevel) {
        Logger.d("TpartyAnaly roleInfo: not connected");
    }
}
