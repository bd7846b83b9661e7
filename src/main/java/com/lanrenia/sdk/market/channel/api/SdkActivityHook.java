package com.lanrenia.sdk.market.channel.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 渠道生命周期接口（同 IChannelLifecycle）
 */
public interface SdkActivityHook {
    void onCreate2(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void handleIntent(Intent intent);

    void onAttachedToWindow(Activity activity);

    void onDetachedFromWindow(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults);
}
