/*
 * Passes the game's logout callback straight to the channel's logout; no activity is involved.
 */
package com.lanrenia.sdk.market.core;

import com.lantero.common.LogoutCallback;

class LogoutRunnable implements Runnable {
    final IMixSDK sdk;
    final LogoutCallback callback;

    LogoutRunnable(IMixSDK sdk, LogoutCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void run() {
        sdk.channelLogin.logout(callback);
    }
}
