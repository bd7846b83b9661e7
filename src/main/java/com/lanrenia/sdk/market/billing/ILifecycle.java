/*
 * Points where an implementation receives the host Activity's lifecycle and system callbacks:
 * window attach and detach, start, stop, results, permission replies, configuration changes and
 * focus changes. Only onAttachedToWindow through onDetachedFromWindow receive the Activity; the
 * others get only the event data.
 */
package com.lanrenia.sdk.market.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface ILifecycle {
    void onAttachedToWindow(Activity activity);

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onDetachedFromWindow(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void handIntent(Intent intent);
}
