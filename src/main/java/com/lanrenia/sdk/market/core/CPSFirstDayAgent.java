/*
 * Sends named events (init, login, startUpGame, enterGame, createRole and so on) to
 * RemoteAPIs.CPS_REPORT_EVENT, gated by two flags taken from server replies. The device flag comes
 * from the startUpGame reply's deviceFlag, is cached in a field and is saved through SPUtil. The
 * user flag comes from the loginSuccess reply's uidFlag and is held only in memory. Both public
 * send paths build the same signed common parameters in eventParams, adding role and server fields
 * when a GameRoleInfo is given. sendRequest then logs the reply and passes it to an optional
 * callback. Events sent before a flag reply arrives still go out, because only the string "false"
 * blocks them.
 */
package com.lanrenia.sdk.market.core;

import android.content.Context;
import android.os.Build;

import com.lanrenia.sdk.market.data.MixSDKConfig;
import com.lanrenia.sdk.market.data.RemoteAPIs;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.net.AsyncHttpHelper;
import com.lanrenia.sdk.market.net.Callback;
import com.lanrenia.sdk.market.util.DeviceUtil;
import com.lanrenia.sdk.market.util.LogUtils;
import com.lanrenia.sdk.market.util.SPUtil;
import com.lanrenia.sdk.market.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CPSFirstDayAgent {

    /**
     * These values are sent as the event parameter; the methods themselves only test for
     * startUpGame and loginSuccess.
     */
    public static final String CPS_FIRST_DAY_NEW_ADD_USER_CREATE_ROLE = "createRole";
    public static final String CPS_FIRST_DAY_NEW_ADD_DEVICE_INIT = "init";
    public static final String CPS_FIRST_DAY_NEW_ADD_DEVICE_INIT_SUCCESS = "initSuccess";
    public static final String CPS_FIRST_DAY_NEW_ADD_DEVICE_LOGIN = "login";
    public static final String CPS_FIRST_DAY_NEW_ADD_DEVICE_START_UP_GAME = "startUpGame";
    public static final String CPS_FIRST_DAY_NEW_ADD_DEVICE_ENTER_GAME = "enterGame";
    public static final String CPS_LOGIN_SUCCESS = "loginSuccess";
    public static final String SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE = "SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * threads that skip the lock.
     */
    private static volatile CPSFirstDayAgent INSTANCE;
    public boolean startUpGameIsPush = false;
    /**
     * null means not yet known and lets events through; it otherwise holds the saved string "true"
     * or "false", and only "false" blocks.
     */
    private String isFirstDayNewAddDevice;
    /**
     * Starts null and is set only by the loginSuccess reply, so user events are not gated until
     * that reply arrives.
     */
    private String isFirstDayNewAddUser;

    private CPSFirstDayAgent() {

    }

    public static CPSFirstDayAgent getInstance() {
        if (INSTANCE == null) {
            synchronized (CPSFirstDayAgent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CPSFirstDayAgent();
                }
                return INSTANCE;
            }
        }
        return INSTANCE;
    }

    /**
     * Storage is read only while the field is null; if nothing is saved the field stays null, so
     * storage is read again on the next call.
     */
    private String getIsFirstDayNewAddDevice(Context context) {
        if (isFirstDayNewAddDevice == null) {
            isFirstDayNewAddDevice = SPUtil.get(context, SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE, null);
        }
        return isFirstDayNewAddDevice;
    }

    private String getIsFirstDayNewAddUser() {
        return isFirstDayNewAddUser;
    }

    /**
     * Logs each reply and forwards both outcomes to callback when one is given; role events and
     * most others pass null.
     */
    private void sendRequest(Map<String, Object> map, final Callback callback) {
        AsyncHttpHelper.get(RemoteAPIs.CPS_REPORT_EVENT, map, new Callback() {
            @Override
            public void onResponse(String url, Object response) {
                LogUtils.i(response.toString());
                if (callback != null) {
                    callback.onResponse(url, response);
                }
            }

            @Override
            public void onFailure(String url, Throwable error) {
                LogUtils.e("CPS first day new add onFailure " + url + " " + error);
                if (callback != null) {
                    callback.onFailure(url, error);
                }
            }
        });
    }

    public void firstDayNewAddDeviceSend(final Context context, String event) {
        firstDayNewAddDeviceSend(context, null, event);
    }

    /**
     * Device events stop entirely once the flag is "false", including startUpGame itself; while
     * the flag is null or "true" they are sent.
     */
    public void firstDayNewAddDeviceSend(final Context context, GameRoleInfo gameRoleInfo, String event) {
        String isFirstDayNewAddDevice = getIsFirstDayNewAddDevice(context);
        if (isFirstDayNewAddDevice != null && isFirstDayNewAddDevice.equals("false")) {
            return;
        }

        Callback callback = null;
        // startUpGame ignores gameRoleInfo and carries a callback that records the device flag.
        // Other events go out with role fields when gameRoleInfo is given, otherwise with only the
        // common fields and no callback.
        if (event.equals(CPS_FIRST_DAY_NEW_ADD_DEVICE_START_UP_GAME)) {
            callback = new Callback() {
                @Override
                public void onResponse(String url, Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        int code = jsonObject.getInt("code");
                        // The device counts as new only when code is 1 and data.deviceFlag is 1.
                        // Any other reply, a parse error or a network failure saves "false", which
                        // blocks every later device event.
                        if (code == 1 && jsonObject.getJSONObject("data").getInt("deviceFlag") == 1) {
                            CPSFirstDayAgent.this.isFirstDayNewAddDevice = "true";
                            SPUtil.save(context, SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE, "true");
                        } else {
                            CPSFirstDayAgent.this.isFirstDayNewAddDevice = "false";
                            SPUtil.save(context, SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE, "false");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CPSFirstDayAgent.this.isFirstDayNewAddDevice = "false";
                        SPUtil.save(context, SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE, "false");
                    }
                }

                @Override
                public void onFailure(String url, Throwable error) {
                    CPSFirstDayAgent.this.isFirstDayNewAddDevice = "false";
                    SPUtil.save(context, SP_IS_CPS_FIRST_DAY_NEW_ADD_DEVICE, "false");
                }
            };
        } else {
            if (gameRoleInfo != null) {
                firstDayNewAddSend(context, event, gameRoleInfo.getGameRoleName(), gameRoleInfo.getGameRoleID(), gameRoleInfo.getServerName(), gameRoleInfo.getServerID());
                return;
            }
        }
        firstDayNewAddSend(context, event, callback);
    }

    public void firstDayNewAddUserSend(Context context, String event) {
        firstDayNewAddUserSend(context, null, event);
    }

    /**
     * loginSuccess is always sent and sets the user flag from its reply. Other user events are
     * skipped only when that flag is "false", so they still go out before the reply arrives.
     */
    public void firstDayNewAddUserSend(Context context, GameRoleInfo gameRoleInfo, String event) {

        Callback callback = null;
        if (event.equals(CPS_LOGIN_SUCCESS)) {
            callback = new Callback() {
                @Override
                public void onResponse(String url, Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        int code = jsonObject.getInt("code");
                        if (code == 1 && jsonObject.getJSONObject("data").getInt("uidFlag") == 1) {
                            isFirstDayNewAddUser = "true";
                        } else {
                            isFirstDayNewAddUser = "false";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String url, Throwable error) {
                    isFirstDayNewAddUser = "false";
                }
            };
        } else {
            String isFirstDayNewAddUser = getIsFirstDayNewAddUser();
            if (isFirstDayNewAddUser != null && isFirstDayNewAddUser.equals("false")) {
                return;
            }

            if (gameRoleInfo != null) {
                firstDayNewAddSend(context, event, gameRoleInfo.getGameRoleName(), gameRoleInfo.getGameRoleID(), gameRoleInfo.getServerName(), gameRoleInfo.getServerID());
                return;
            }
        }
        firstDayNewAddSend(context, event, callback);
    }


    private void firstDayNewAddSend(Context context, String event, final Callback callback) {
        sendRequest(eventParams(context, event, null), callback);
    }

    private void firstDayNewAddSend(Context context, String event, String roleName, String roleId, String serverName, String serverId) {
        Map<String, Object> map = new HashMap<>();
        map.put("roleName", roleName);
        map.put("roleId", roleId);
        map.put("serverName", serverName);
        map.put("serverId", serverId);
        sendRequest(eventParams(context, event, map), null);
    }

    /**
     * 公共参数与CPSAgent一致；role为空时只签公共参数
     */
    private Map<String, Object> eventParams(Context context, String event, Map<String, Object> role) {
        Map<String, Object> map = new HashMap<>();
        // uid comes from MixSDKConfig.getUid(), not from any GameRoleInfo passed in.
        map.put("uid", MixSDKConfig.getUid());
        map.put("gid", MixSDKConfig.getChannel_parameter("game_id"));
        map.put("device", DeviceUtil.getAndroidUniqueID(context));
        map.put("channel", MixSDKConfig.getRealChannel());
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("os", "android");
        map.put("event", event);
        // Role fields are merged before signing so the signature covers them; sdk_version,
        // phoneType and oaid are added after it.
        if (role != null) {
            map.putAll(role);
        }
        map.put("sign", Util.getSign(map));
        map.put("sdk_version", "1.3.3");
        map.put("phoneType", Build.BRAND + " " + Build.MODEL);
        map.put("oaid", SPUtil.get(context, "OAID", ""));
        return map;
    }

}
