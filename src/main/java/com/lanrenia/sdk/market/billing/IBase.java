/*
 * Base contract for a channel implementation: initialising against an Activity with an optional
 * channel-logout callback, reporting the channel, and receiving the current game role.
 */
package com.lanrenia.sdk.market.billing;

import android.app.Activity;

import com.lantero.common.ChannelLogoutCallback;
import com.lantero.common.InitCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

public interface IBase {

    void init(Activity context, InitCallback callback, ChannelLogoutCallback channelLogoutCallback);

    void init(Activity context, InitCallback callback);

    String getChannel();

    void setGameRoleInfo(GameRoleInfo gameRoleInfo);
}
