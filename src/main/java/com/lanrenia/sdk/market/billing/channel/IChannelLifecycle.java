/*
 * Declares the activity and window callbacks a channel implementation receives, so a host can
 * forward each lifecycle event, configuration change, new intent, window focus change, activity
 * result and permission result to it.
 */
package com.lanrenia.sdk.market.billing.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 *  渠道特殊的生命周期管理接口
 *   SDK业务代码中不要使用
 *
 * 
 */
public interface IChannelLifecycle {

	void onCreate(Activity act);
	void onResume(Activity act);
	void onPause(Activity act);
	void onStart(Activity act);
	void onStop(Activity act);
	void onDestroy(Activity act);
	void onRestart(Activity act);



    void onConfigurationChanged(Configuration newConfig);
	
    void onNewIntent(Intent intent);
    
	void handIntent(Intent intent);
	
	void onAttachedToWindow(Activity act);
	
	void onDetachedFromWindow(Activity act);
	
	void onWindowFocusChanged(boolean hasFocus);



	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
