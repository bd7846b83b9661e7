/*
 * Runs channel login with sdk.gameActivity read at run time. On success it stores the user in
 * AppConfig, reports the login with the user's id and name, sends a loginSuccess user event, and
 * then hands the user to the game's callback. Failures reach the game with the channel's code and
 * message unchanged.
 */
package com.lanrenia.sdk.market.core;

import com.lantero.common.LoginCallback;
import com.lantero.common.data.IUserInfo;
import com.lanrenia.sdk.market.startup.AppConfig;

class LoginRunnable implements Runnable {
    final IMixSDK sdk;
    final LoginCallback callback;

    LoginRunnable(IMixSDK sdk, LoginCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void run() {
        sdk.channelLogin.login(sdk.gameActivity, new LoginCallback() {
            @Override
            public void onSuccess(IUserInfo userInfo) {
                // Stored before the reports and the game callback run.
                AppConfig.getInstance().setUserInfo(userInfo);
                CpsReporter.getInstance().reportLogin(sdk.gameActivity, userInfo.getUserId(), userInfo.getUserName());
                CoreManager.getInstance().sendUserEvent(sdk.gameActivity, "loginSuccess");
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFaild(int i, String s) {
                callback.onFaild(i, s);

            }
        });
    }
}
