package com.lanrenia.sdk.market.channel.api;

import android.app.Activity;
import android.content.Context;

import com.lantero.common.InitCallback;
import com.lantero.common.OaidCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

/**
 * 渠道基础接口（同 IChannelBase）
 */
public interface SdkBase {
    void init(Activity activity, InitCallback callback);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    void updateGame2(Activity activity);

    void getOaid2(Context context, OaidCallback callback);

    boolean isSdkEnabled();
}
