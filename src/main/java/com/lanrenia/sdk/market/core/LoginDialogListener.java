package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.lantero.common.LoginCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the test login's success button by sending fixed credentials to server auth.
 */
class LoginDialogListener implements DialogInterface.OnClickListener{
    final Activity activity;
    final LoginCallback callback;
    LoginDialogListener(final TestChannel outer, Activity activity, LoginCallback callback){
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Map<String,Object> params = new HashMap<String,Object>();

        // The same fixed uid and token appear in LoginResultCallback's user info and must stay
        // matched.
        params.put("uid", "cc7477");
        params.put("accessToken", "123456");

        MarketRequest.getInstance().requestAuth(activity,params,new LoginResultCallback(this));
    }
}
