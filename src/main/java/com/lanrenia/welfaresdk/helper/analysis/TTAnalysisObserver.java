/*
 * Reports account, payment and role events to the ByteDance AppLog SDK and its GameReportHelper.
 * AppLog is set up in onLauncherCreate from an app id kept in preferences and a channel joined
 * from two channel sources; setup is skipped when the id is empty. Activity resume and pause are
 * passed through to AppLog. Register, login, payment and role callbacks send an event and then
 * bind the uid with setUserUniqueID, while logout and exit send an event and then clear it with
 * null. None of the event methods check whether setup ran.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.lanrenia.sdk.analy.api.PayChannels;
import com.lanrenia.sdk.analy.util.ChannelUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;
import com.lanrenia.welfaresdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 头条 AppLog 数据上报
 */
public class TTAnalysisObserver implements IBaseAnalysisObserver {
    /**
     * Declared for logging but not referenced in this class; messages go through LogUtils and
     * Logger instead.
     */
    private static final String TAG = "TTAnalysisObserver";

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
    }

    @Override
    public void onLauncherCreate(Context context) {
        LogUtils.d("TTAnalysisObserver onLauncherCreate() called");
        // appName is only logged by initToutiaoAd; the AppLog config itself is built from aid and
        // the channel.
        String appName = SPUtil.get(context, "7477_TTAppName");
        String aid = SPUtil.get(context, "7477_TTAppId");
        initToutiaoAd(context, appName, aid);
    }

    private String getProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m;
            m = c.getMethod("get", new Class[]{String.class, String.class});
            value = (String) m.invoke(c, new Object[]{property, defaultValue});
        } catch (Exception e) {
            Log.i("7477SDK", "getProperty exception: " + e.getMessage());
        }
        return value;
    }

    private void initToutiaoAd(final Context context, String appName, String aid) {
        LogUtils.d("TTAnalysisObserver initToutiaoAd() called with: context = " + "appName = [" + appName + "], aid = [" + aid + "]");
        // An empty or missing aid means AppLog is never initialised for this instance, though
        // later callbacks still call AppLog and GameReportHelper.
        if (TextUtils.isEmpty(aid)) {
            Logger.i("initToutiaoAd: aid 为空，不初始化");
            return;
        }

        try {
            String channel = getChannelID(context);
            Logger.d("toutiao channel : " + channel);

            // Debug mode is on only when the system property reads exactly "1", the same rule used
            // by the QiLin observer.
            boolean debug = getProperty("debug.logswitch.enable", "0").equals("1");
            InitConfig config = new InitConfig(aid, channel);
            // URI config 0 and disabled IMEI collection are fixed; auto-tracking and play tracking
            // are always enabled.
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(debug);
            // Encryption and compression are the inverse of the debug flag: with the property at
            // "1", logging is on and encryption and compression are off.
            AppLog.setEncryptAndCompress(!debug);
            config.setEnablePlay(true);
            AppLog.init(context, config);
            // Stores the OAID reported by AppLog under "DEVICE_OAID" only when nothing is saved
            // there yet, so an earlier value is kept.
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(Oaid oaid) {
                    Logger.i("initToutiaoAd onOaidLoaded: " + oaid.id);
                    if (TextUtils.isEmpty(SPUtil.get(context, "DEVICE_OAID"))) {
                        SPUtil.save(context, "DEVICE_OAID", oaid.id);
                    }
                }
            });
            Logger.i("initToutiao sdkversion: " + AppLog.getSdkVersion());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onCreate(Context context) {
    }

    /**
     * Joins both channel sources. With "abc" from ChannelUtil and "x1" from HumeSDK the result is
     * "abc_x1"; an empty HumeSDK value leaves just "abc".
     */
    public String getChannelID(Context context) {
        String channelV1 = ChannelUtil.getChannel(context);
        String channelV2 = HumeSDK.getChannel(context);
        String channelID;
        if (TextUtils.isEmpty(channelV2)) {
            channelID = channelV1;
        } else {
            channelID = channelV1 + "_" + channelV2;
        }
        Logger.i("ChannelID:" + channelID);
        return channelID;
    }

    @Override
    public void onResume(Context context) {
        AppLog.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        AppLog.onPause(context);
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void eventReport(String eventName) {
    }

    @Override
    public void onActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRegister(Context context, String uid, String uname) {
        LogUtils.d("TTAnalysisObserver onRegister() called with: " + "uid = [" + uid + "], uname = [" + uname + "]");
        // The event is sent first and the uid bound afterwards; the login, payment and role
        // callbacks follow the same order.
        GameReportHelper.onEventRegister("account_register", true);
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {
        LogUtils.d("TTAnalysisObserver onAccountLogin() called with: " + "uid = [" + uid + "], uname = [" + uname + "]");
        GameReportHelper.onEventLogin("account_login", true);
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        LogUtils.d("TTAnalysisObserver onLoginByPhone() called with: " + "uid = [" + uid + "], uname = [" + uname + "]");
        GameReportHelper.onEventLogin("phone_login", true);
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onLogout(String uid, String uname) {
        LogUtils.d("TTAnalysisObserver onLogout() called with: " + "uid = [" + uid + "], uname = [" + uname + "]");
        try {
            JSONObject c = new JSONObject();
            c.put("user_id", uid);
            c.put("user_name", uname);
            AppLog.onEventV3("logout", c);
            // Reached only if the payload was built; a JSONException skips both the event and the
            // uid reset.
            AppLog.setUserUniqueID(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        LogUtils.d("TTAnalysisObserver onPaymentSuccess() called with: uid = [" + uid + "], uname = [" + uname + "], orderInfo = [" + orderInfo + "], gameRoleInfo = [" + gameRoleInfo + "], onlyThird = [" + onlyThird + "]");
        // Uses realamount when positive, else amount, each narrowed with an int cast. The quantity
        // is fixed at 1, success at true and the first argument at null, and the order's pay
        // channel is mapped through PayChannels.
        if (orderInfo.getRealamount() > 0) {
            GameReportHelper.onEventPurchase(null, orderInfo.getProductName(), orderInfo.getProductID(), 1, PayChannels.getPayChannel(orderInfo.getPayChannel()), orderInfo.getCurrencyCode(), true, (int) orderInfo.getRealamount());
        } else {
            GameReportHelper.onEventPurchase(null, orderInfo.getProductName(), orderInfo.getProductID(), 1, PayChannels.getPayChannel(orderInfo.getPayChannel()), orderInfo.getCurrencyCode(), true, (int) orderInfo.getAmount());
        }
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onPlayerInfoChange(Context context, final String uid, String uname, String sid, String roleId, String roleName, int level, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        LogUtils.d("TTAnalysisObserver onPlayerInfoChange() called with: uid = [" + uid + "], uname = [" + uname + "], " + "sid = [" + sid + "], roleID = [" + roleId + "], roleName = [" + roleName + "], " + "level = [" + level + "], score = [" + score + "], vipLevel = [" + vipLevel + "], gameRoleInfo = [" + gameRoleInfo + "]");
        try {
            JSONObject c = new JSONObject();
            c.put("user_id", uid);
            c.put("user_name", uname);
            c.put("game_server_id", sid);
            c.put("game_role_id", roleId);
            c.put("game_role_name", roleName);
            c.put("game_role_level", level);
            c.put("score", score);
            // This generic role event is sent on every call; the flag check below adds a
            // create-role or level-up event only for flag 1 or 2, and other values add nothing.
            AppLog.onEventV3("game_role_info", c);
            // 1: 创建角色, 2: 角色升级
            if (gameRoleInfo.getCurrentFlag() == 1) {
                GameReportHelper.onEventCreateGameRole(gameRoleInfo.getGameRoleID());
            } else if (gameRoleInfo.getCurrentFlag() == 2) {
                GameReportHelper.onEventUpdateLevel(gameRoleInfo.getGameRoleLevel());
            }
            AppLog.setUserUniqueID(uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {
        LogUtils.d("TTAnalysisObserver onExitApp() called with: " + "uid = [" + uid + "], uname = [" + uname + "]");
        try {
            JSONObject c = new JSONObject();
            c.put("user_id", uid);
            c.put("user_name", uname);
            AppLog.onEventV3("exit", c);
            // As in onLogout, the uid is cleared only after the exit event has been built and
            // sent.
            AppLog.setUserUniqueID(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentResume(Context context, String className) {
    }

    @Override
    public void onFragmentPause(Context context, String className) {
    }
}
