package com.lanrenia.sdk.market.channel.api;

import android.app.Activity;

import com.lantero.common.DeleteAccountCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.LogoutCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

import java.util.List;

/**
 * 渠道账号接口（同 IChannelLogin）
 */
public interface SdkOrderListener {
    void login(Activity activity, LoginCallback callback);

    void logout(LogoutCallback callback);

    void deleteAccount2(Activity activity, List<GameRoleInfo> allRoleInfo, DeleteAccountCallback callback);

    boolean isLoginDebug();
}
