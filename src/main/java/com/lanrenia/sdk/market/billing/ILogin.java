/*
 * Login contract for a channel: login, logout with a support check, deleting an account for a list
 * of game roles, reading the signed-in user, and a callback for logouts the channel starts on its
 * own.
 */
package com.lanrenia.sdk.market.billing;

import android.app.Activity;

import com.lantero.common.ChannelLogoutCallback;
import com.lantero.common.DeleteAccountCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.LogoutCallback;
import com.lantero.common.data.IUserInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

import java.util.List;

public interface ILogin {

    //设置渠道登出回调
    void setChannelLogoutCallback(ChannelLogoutCallback callback);

    boolean isSupportLogout();

    void logout(LogoutCallback callback);

    void login(LoginCallback callback);

    void deleteAccount(final Activity activity, final List<GameRoleInfo> roleInfo, DeleteAccountCallback callback);

    IUserInfo getUserInfo();
}
