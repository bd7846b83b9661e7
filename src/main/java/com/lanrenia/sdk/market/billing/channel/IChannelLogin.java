package com.lanrenia.sdk.market.billing.channel;

import android.app.Activity;

import com.lantero.common.DeleteAccountCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.LogoutCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

import java.util.List;

/**
 *  登录，登出,删除账号跟渠道的交互
 * 
 */
public interface IChannelLogin {


    /**
     * 登录接口
     *
     * @param activity
     * @param callback
     */
    void login(Activity activity, LoginCallback callback);

    /**
     * 登出接口
     *
     * @param callback
     */
    void logout(LogoutCallback callback);



    /**
     * 删除账号\注销账号
     *
     * @param list
     * @param callback
     */
    void deleteAccount(Activity activity, List<GameRoleInfo> list, DeleteAccountCallback callback);


    /**
     * 是否支持登出
     *
     * @return
     */
    boolean isSupportLogout();
}
