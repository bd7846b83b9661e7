/*
 * Process-wide holder for the channel logout callback, created lazily with double-checked locking
 * on a volatile field so all threads see one fully built instance.
 */
package com.lantero.common;

import android.util.Log;

public class SDKYXCallback {

    public static final String TAG = "SDKYXCallback";

    private static volatile SDKYXCallback INSTANCE;

    public static SDKYXCallback getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKYXCallback.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKYXCallback();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The default callback only logs, so a logout does nothing until a real callback is set; the
     * setter has no null check, so passing null makes the getter return null.
     */
    private ChannelLogoutCallback channelLogoutCallback = new ChannelLogoutCallback() {
        @Override
        public void channelLogout() {
            Log.d(TAG, "ChannelLogoutCallback channelLogout");
        }
    };

    public ChannelLogoutCallback getChannelLogoutCallback() {
        return channelLogoutCallback;
    }

    public void setChannelLogoutCallback(ChannelLogoutCallback channelLogoutCallback) {
        Log.d(TAG, "setChannelLogoutCallback() called with: channelLogoutCallback = [" + channelLogoutCallback + "]");
        this.channelLogoutCallback = channelLogoutCallback;
    }
}
