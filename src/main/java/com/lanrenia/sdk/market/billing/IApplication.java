/*
 * Hooks an SDK implementation into the host Application: attachBaseContext runs first, then
 * onApplicationCreate, which reports back through its callback.
 */
package com.lanrenia.sdk.market.billing;

import android.app.Application;
import android.content.Context;

import com.lantero.common.InitApplicationCallback;

public interface IApplication {
    //在Application的attachBaseContext中调用
    void attachBaseContext(Context base);

    //在Application的onCreate中调用
    void onApplicationCreate(Application app, InitApplicationCallback callback);
}
