package com.lanrenia.sdk.market.billing.channel;

import android.app.Activity;
import android.content.Context;

import com.lantero.common.InitCallback;
import com.lantero.common.OaidCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

/**
 *  中心接口
 *  
 * 
 */
public interface IChannelBase {
    /**
     * 初始化
     *
     * @param activity
     * @param callback
     */
    void init(Activity activity, InitCallback callback);

    /**
     * 上报角色接口
     *
     * @param activity
     * @param data：上报的角色信息
     */
    void reportGameRoleInfo(Activity activity, GameRoleInfo data);

    /**
     * 游戏更新
     *
     * @param activity
     */
    void updateGame(Activity activity);

    /**
     * Takes no Activity or Context, so implementations answer from state they already hold,
     * whether or not init has run.
     */
    String getChannel();
    /**
     * 获取oaid
     *
     * @param context
     * @param callback
     */
    void getOaid(Context context, OaidCallback callback);


}
