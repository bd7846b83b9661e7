package com.lanrenia.sdk.market.billing.channel;

import android.app.Activity;

import com.lantero.common.ExitCallback;

/**
 *  渠道退出接口
 * 
 */
public interface IChannelExit {
    /**
     * 退出游戏
     *
     * @param activity
     * @param callback
     */
    void exit(Activity activity, ExitCallback callback);

    /**
     * 是否支持退出弹框
     *
     * @return
     */
    boolean isSupportExitDialog();
}
