/*
 * Fans every analytics callback out to a list of registered observers, so a caller raises one
 * event and each subscribed reporting backend receives it. Observers are added through
 * subscribeAnalysis, which ignores null and duplicates. Each forwarding method walks the list in
 * subscription order and passes its arguments unchanged. The list is the only state, and an
 * observer registered after an event has fired never sees that event. Subscription therefore has
 * to happen before the lifecycle calls an observer needs, such as onApplicationCreate.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public class AnalysisSubject implements IAnalysisSubject {

	/**
	 * Insertion order is the delivery order. Forwarding uses for-each over this ArrayList, so an
	 * observer that subscribes or unsubscribes from inside a callback makes the iterator throw
	 * ConcurrentModificationException.
	 */
	private final List<IBaseAnalysisObserver> list = new ArrayList<>();

	@Override
	public void subscribeAnalysis(IBaseAnalysisObserver analysisObserver) {
		// A null observer is logged and dropped rather than stored. This keeps the forwarding
		// loops from calling a method on a null element.
		if (analysisObserver == null) {
			LogUtils.d("分析观察者不能为空");
			return;
		}
		// contains uses equals, so subscribing the same observer twice keeps one entry, and each
		// event reaches it once.
		if (!list.contains(analysisObserver)) {
			list.add(analysisObserver);
		}
	}

	@Override
	public void unsubscribeAnalysis(IBaseAnalysisObserver analysisObserver) {
		// Removes the first equal entry. An observer that was never subscribed, or null, leaves
		// the list unchanged.
		list.remove(analysisObserver);
	}

	@Override
	public void eventReport(String eventName) {
		// With no observers subscribed, this and every other forwarding method does nothing.
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.eventReport(eventName);
		}
	}

	@Override
	public void onAccountLogin(Context context, String userID, String userName) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onAccountLogin(context,userID,userName);
		}
	}

	@Override
	public void onCreate(Context context) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onCreate(context);
		}
	}

	@Override
	public void onDestroy(Context context) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onDestroy(context);
		}
	}

	@Override
	public void onExitApp(Context context, String userID, String userName) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onExitApp(context,userID,userName);
		}
	}

	@Override
	public void onFragmentPause(Context context, String fragmentName) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onFragmentPause(context,fragmentName);
		}
	}

	@Override
	public void onFragmentResume(Context context, String fragmentName) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onFragmentResume(context,fragmentName);
		}
	}


	@Override
	public void onLauncherCreate(Context context) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onLauncherCreate(context);
		}
	}

	@Override
	public void onLoginByPhone(Context context, String userID, String loginType) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onLoginByPhone(context,userID,loginType);
		}
	}

	@Override
	public void onLogout(String userID, String serverName) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onLogout(userID,serverName);
		}
	}

	@Override
	public void onPause(Context context) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onPause(context);
		}
	}

	@Override
	public void onPaymentSuccess(Context context, String userID, String cpOrderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean isX3Pay) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onPaymentSuccess(context,userID,cpOrderID,orderInfo,gameRoleInfo,isX3Pay);
		}
	}

	@Override
	public void onRegister(Context context, String userID, String dateTime) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onRegister(context,userID,dateTime);
		}
	}

	@Override
	public void onResume(Context context) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onResume(context);
		}
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onActivityResult(context,requestCode,resultCode,data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
	}

	@Override
	public void onPlayerInfoChange(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName,
								   int balance, String vipLevel, int partyName, GameRoleInfo info) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onPlayerInfoChange(context,roleId,roleName,roleLevel,zoneId,zoneName,balance,vipLevel,partyName,info);
		}

	}

	@Override
	public void onApplicationCreate(Application application, AppInitParams params) {
		for (IBaseAnalysisObserver analysisObserver : list) {
			analysisObserver.onApplicationCreate(application,params);
		}
	}

	/**
	 * Returns the live list rather than a copy, so additions made through it bypass the null and
	 * duplicate checks in subscribeAnalysis.
	 */
	public List<IBaseAnalysisObserver> getList() {
		return list;
	}
}
