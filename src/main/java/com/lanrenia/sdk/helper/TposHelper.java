/*
 * Holds one shared instance that stores the WeChat app id in LoginConfig and builds the login and
 * share helpers, then routes login and share requests of the WECHAT type to them. init must run
 * before login or share, since both helpers are null until then.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginConfig;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.sdk.share.ShareCallback;
import com.lanrenia.sdk.share.ShareRequestBody;
import com.lanrenia.welfaresdk.utils.LogUtils;

public class TposHelper {

    private static TposHelper helper = null;

    public static TposHelper getInstance() {
        if (helper == null) {
            helper = new TposHelper();
        }
        return helper;
    }

    private TposLoginHelper loginHelper = null;
    private TposShareHelper shareHelper = null;

    public TposLoginHelper getLoginHelper() {
        return loginHelper;
    }

    public TposShareHelper getShareHelper() {
        return shareHelper;
    }

    /**
     * Writes into the shared helper field rather than this, so getInstance must have been called
     * first; an empty app id is only logged and is still stored.
     */
    public void init(Context context, String weChatAppId) {
        if (TextUtils.isEmpty(weChatAppId)) {
            LogUtils.e("init: weChatAppId 不能为空");
        }
        LoginConfig.WE_CHAT_APP_ID = weChatAppId;
        helper.loginHelper = new TposLoginHelper(context);
        helper.shareHelper = new TposShareHelper(context);
    }

    /**
     * Any type other than WECHAT is ignored and the callback is never called.
     */
    public void login(Type type, LoginRequestBody requestBody, LoginCallback callback) {
        if (Type.WECHAT == type) {
            helper.loginHelper.getWxLogin().login(requestBody, callback);
        }
    }

    public void share(Type type, ShareRequestBody requestBody, ShareCallback callback) {
        // As in login, only WECHAT reaches the share helper.
        if (Type.WECHAT == type) {
            helper.shareHelper.getWeChatShare().share(requestBody, callback);
        }
    }

    public enum Type {
        WECHAT
    }
}
