package com.lanrenia.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.sdk.ui.PersonalCenterFragment;

/**
 * 手游币变化广播: 收到后个人中心重新获取余额
 */
public class CoinChangeBroadcastReceiver extends BroadcastReceiver {

    private PersonalCenterFragment mFragment;

    public CoinChangeBroadcastReceiver(PersonalCenterFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PersonalCenterFragment.MOBILE_GAME_COIN_CHANGE_ACTION.equals(intent.getAction())) {
            mFragment.getCoin();
        }
    }
}
