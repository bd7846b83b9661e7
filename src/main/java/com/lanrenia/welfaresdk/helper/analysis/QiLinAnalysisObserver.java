/*
 * Forwards account, payment and role-level events to the QiLinTrans SDK, and starts that SDK
 * lazily from the first register or login callback rather than from the lifecycle hooks. startApp
 * sets the debug flag from a system property, reads the app id saved under "7477_QLAppId" and asks
 * AndroidOAIDAPI for the OAID. QiLinTrans.init runs in the OAID callback: at once when an OAID
 * comes back, or 5000 ms later on the main Looper when it is empty. The isInit flag gates the
 * uploads. Register and the two login callbacks start the SDK and defer their upload by 5000 ms
 * while it is false, and logout, payment and role-level events are dropped until it is true.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfaresdk.utils.ChannelUtil;
import com.lanrenia.welfaresdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class QiLinAnalysisObserver implements IBaseAnalysisObserver {

    /**
     * Set to true by startApp as soon as the OAID request is issued, not when QiLinTrans.init
     * actually runs; nothing in this class sets it back to false.
     */
    private boolean isInit = false;

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {

    }

    @Override
    public void onLauncherCreate(Context context) {

    }

    /**
     * Reads an Android system property by reflection on the hidden
     * android.os.SystemProperties.get(String, String). Any failure, such as a missing class or
     * method or denied access, is logged and defaultValue is returned instead.
     */
    private String getProperty(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m;
            m = c.getMethod("get", new Class[]{String.class, String.class});
            // get is static, so the receiver passed to invoke is ignored; the result is the
            // property value, or defaultValue when the property is unset.
            value = (String) m.invoke(c, new Object[]{property, defaultValue});
        } catch (Exception e) {
            Log.i("7477SDK", "getProperty exception: " + e.getMessage());
        }
        return value;
    }

    private void startApp(final Context context) {
        // Debug logging is on only when the property reads exactly "1"; an unset property yields
        // the default "0" and so false.
        boolean debug = getProperty("debug.logswitch.enable", "0").equals("1");
        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, debug, "");

        // Read once, before the OAID request, and captured by the callback, so both the immediate
        // and the delayed init use this value.
        final String qlAppId = SPUtil.get(context, "7477_QLAppId");

        AndroidOAIDAPI.getInstance().getOAID(context, new AndroidOAIDAPI.OAIDCallback() {
            @Override
            public void onResult(String oaid) {

                // 拿不到oaid时，延迟5秒后再初始化
                if (TextUtils.isEmpty(oaid)) {
                    // Events arrive on the CPS pool thread, which has no Looper: post to the main one.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Still passes the empty oaid: the delay only postpones init and does
                            // not retry the OAID lookup.
                            QiLinTrans.init(context, qlAppId, getChannelID(context), oaid);
                        }
                    }, 5000);
                } else {
                    QiLinTrans.init(context, qlAppId, getChannelID(context), oaid);
                }
            }
        });

        // Set right after the request is issued and before onResult may run, so a second register
        // or login call does not call startApp again even while init is still pending.
        isInit = true;
    }

    @Override
    public void onCreate(Context context) {

    }

    /**
     * The channel is read again on each call, including inside the delayed init runnable, and
     * passed on unchanged from ChannelUtil.
     */
    public String getChannelID(Context context) {
        String channelID = ChannelUtil.getChannel(context);
        Logger.i("ChannelID:" + channelID);
        return channelID;
    }

    @Override
    public void onResume(Context context) {
        // Not gated by isInit, so QiLinTrans receives resume and destroy even before startApp has
        // run.
        QiLinTrans.onResume();
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        QiLinTrans.onDestroy();
    }

    @Override
    public void eventReport(String eventName) {

    }

    @Override
    public void onActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRegister(final Context context, final String uid, String uname) {
        // First register on this instance: start the SDK, then report the event only after the
        // delay below.
        if (!isInit) {
            startApp(context);

            // The upload is delayed 5000 ms on the main Looper, as long as the init delay used
            // when the OAID comes back empty, and is posted after that init, so it runs after it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject contents = new JSONObject();
                    try {
                        contents.put("uid", uid);
                        contents.put("uname", uname);
                        QiLinTrans.uploadTrans("register", contents);
                    } catch (JSONException e) {
                        QiLinTrans.uploadTrans("register");
                    }
                }
            }, 5000);
        } else {
            // Already started: the same payload is uploaded at once on the caller's thread.
            JSONObject contents = new JSONObject();
            try {
                contents.put("uid", uid);
                contents.put("uname", uname);
                QiLinTrans.uploadTrans("register", contents);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("register");
            }
        }
    }

    /**
     * Uses the event name "account_login"; the uid and uname payload and its JSONException
     * fallback match onRegister.
     */
    @Override
    public void onAccountLogin(final Context context, final String uid, final String uname) {
        // Same scheme as onRegister: upload now if already started, otherwise start and upload
        // after 5000 ms.
        if (isInit) {
            JSONObject contents = new JSONObject();
            try {
                contents.put("uid", uid);
                contents.put("uname", uname);
                QiLinTrans.uploadTrans("account_login", contents);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("account_login");
            }
        } else {
            startApp(context);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject contents = new JSONObject();
                    try {
                        contents.put("uid", uid);
                        contents.put("uname", uname);
                        QiLinTrans.uploadTrans("account_login", contents);
                    } catch (JSONException e) {
                        QiLinTrans.uploadTrans("account_login");
                    }
                }
            }, 5000);
        }
    }

    /**
     * Mirrors onAccountLogin exactly, with the event name "phone_login".
     */
    @Override
    public void onLoginByPhone(final Context context, final String uid, final String uname) {
        if (isInit) {
            JSONObject contents = new JSONObject();
            try {
                contents.put("uid", uid);
                contents.put("uname", uname);
                QiLinTrans.uploadTrans("phone_login", contents);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("phone_login");
            }
        } else {
            startApp(context);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject contents = new JSONObject();
                    try {
                        contents.put("uid", uid);
                        contents.put("uname", uname);
                        QiLinTrans.uploadTrans("phone_login", contents);
                    } catch (JSONException e) {
                        QiLinTrans.uploadTrans("phone_login");
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onLogout(String uid, String uname) {
        // Unlike register and login, logout never starts the SDK, so a logout before the first
        // register or login is not reported.
        if (isInit) {
            JSONObject contents = new JSONObject();
            try {
                contents.put("uid", uid);
                contents.put("uname", uname);
                QiLinTrans.uploadTrans("logout", contents);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("logout");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        // Reported only once started, and only the money figure is sent; uid, uname and role info
        // are not included.
        if (isInit) {
            try {
                JSONObject contents;
                // Prefers the real amount when positive, else the order amount. With realamount 0
                // and amount 6, money is 6; with realamount 5, money is 5 whatever the amount.
                if (orderInfo.getRealamount() > 0) {
                    LogUtils.d("手游币上报真实金额:" + orderInfo.getRealamount());
                    contents = new JSONObject();
                    contents.put("money", orderInfo.getRealamount());
                } else {
                    LogUtils.d("手游币上报真实金额:" + orderInfo.getRealamount());
                    contents = new JSONObject();
                    contents.put("money", orderInfo.getAmount());
                }
                QiLinTrans.uploadTrans("purchase", contents);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("purchase");
            }
        }
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String sid, String roleId, String roleName, int level, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        // Every role change while started reports uid and level as "role_level", whatever actually
        // changed.
        if (isInit) {
            JSONObject contents = new JSONObject();
            try {
                contents.put("uid", uid);
                contents.put("level", level);
                QiLinTrans.uploadTrans("role_level", contents);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("role_level");
            }
        }
    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {

    }

    @Override
    public void onFragmentResume(Context context, String className) {

    }

    @Override
    public void onFragmentPause(Context context, String className) {

    }
}
