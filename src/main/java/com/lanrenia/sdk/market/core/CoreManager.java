package com.lanrenia.sdk.market.core;

import android.app.Activity;

import com.lanrenia.sdk.market.data.model.GameRoleInfo;

/**
 * line B 的首日上报入口，转给 CPSFirstDayAgent
 */
public class CoreManager {
    private static volatile CoreManager instance;
    public boolean startUpReported = false;

    public static CoreManager getInstance() {
        if (instance == null) {
            synchronized (CoreManager.class) {
                if (instance == null) {
                    instance = new CoreManager();
                }
            }
        }
        return instance;
    }

    public void reportEvent(Activity activity, String event) {
        CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(activity, event);
    }

    public void sendDeviceEvent(Activity activity, String event) {
        CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(activity, event);
    }

    public void sendDeviceEvent(Activity activity, GameRoleInfo info, String event) {
        CPSFirstDayAgent.getInstance().firstDayNewAddDeviceSend(activity, info, event);
    }

    public void sendUserEvent(Activity activity, String event) {
        CPSFirstDayAgent.getInstance().firstDayNewAddUserSend(activity, event);
    }

    public void sendUserEvent(Activity activity, GameRoleInfo info, String event) {
        CPSFirstDayAgent.getInstance().firstDayNewAddUserSend(activity, info, event);
    }
}
