package com.lanrenia.sdk;

import android.app.Application;
import android.content.Context;

import com.lanrenia.sdk.market.api.MixSDKAPI;

/**
 * 应用入口：把 Application 交给 MixSDKAPI
 */
public class MixSDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MixSDKAPI.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MixSDKAPI.getInstance().onApplicationCreate(this, new MixSDKInitCallback(this));
    }
}
