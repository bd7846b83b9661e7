package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lanrenia.sdk.market.async.AsyncRunner;
import com.lanrenia.sdk.market.async.HttpCallback2;
import com.lanrenia.sdk.market.api.ApiUrls;
import com.lanrenia.sdk.market.api.MixSdk;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util2.CommonUtils;
import com.lanrenia.sdk.market.util2.DeviceInfo;
import com.lanrenia.sdk.market.util2.Logger2;
import com.lanrenia.sdk.market.util2.SpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends market API requests whose parameters are encrypted into a single data field.
 */
public class MarketRequest {

	private static final class Holder {
		public static final MarketRequest instance = new MarketRequest();
	}

	public static MarketRequest getInstance() {
		return Holder.instance;
	}

	private MarketRequest() {
	}

	/**
	 * Adds the common fields into the caller's map, overwriting same-named keys such as time or
	 * device. It returns a new map holding only appId and the encrypted data.
	 */
	private Map<String, Object> buildParams(Context context, Map<String, Object> params) {
		params.put("appId", MixSdk.getMappedValue("game_id"));

		params.put("channelCode", MixSdk.getPlatformCode());
		params.put("version", "1.3.4");
		params.put("time", System.currentTimeMillis() / 1000 + "");
		// The real device id is sent only after the privacy-agreement flag is stored as true;
		// before that, "1" is sent.
		params.put("device", SpHelper.getBoolean(context, "MIX_SDK_IS_AGREE_PRIVACY", false) ? DeviceInfo.getUniqueId(context) : "1");
		params.put("platform", "android");

		params.put("phoneType", Build.BRAND + " " + Build.MODEL);
		params.put("oaid", SpHelper.getString(context, "OAID", ""));
		params.put("imei", "");
		
		Logger2.debug("getParams:" + params);

		Map<String, Object> params2 = new HashMap<String, Object>();
		// appId goes in plaintext here as well as inside the encrypted data.
		params2.put("appId", MixSdk.getMappedValue("game_id"));
		// 全部参数加密
		params2.put("data", CommonUtils.encryptParams(params));
		return params2;
	}

	private void post(Context context, final String url, Map<String, Object> params, final HttpCallback2 callback) {
		AsyncRunner.runAsync(url, buildParams(context, params), callback);
	}

	/**
	 * SDK动态配置
	 *
	 * @param context
	 * @param callback
	 */
	public void requestConfig(Activity context, HttpCallback2 callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		post(context, ApiUrls.appInitUrl, params, callback);
	}


	/**
	 * 下单
	 *
	 * @param context  Activity
	 * @param gameRoleInfo  游戏角色信息
	 * @param productInfo  商品信息
	 * @param sExtrasParams  额外参数
	 * @param callback  Response
	 */
	public void requestPayOrder(final Activity context, GameRoleInfo gameRoleInfo, OrderInfo productInfo, String sExtrasParams, HttpCallback2 callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		// uid comes from MixSdk.getExtraInfo(), not from gameRoleInfo.
		params.put("uid", MixSdk.getExtraInfo());
		params.put("gameServerId", gameRoleInfo.getServerID());
		params.put("gameServerName", gameRoleInfo.getServerName());
		params.put("amount", productInfo.getAmount());
		params.put("productId", productInfo.getProductID());
		params.put("productName", productInfo.getProductName());
		params.put("productDesc", productInfo.getProductDesc());
		params.put("getCoin", productInfo.getCount());
		params.put("cpOrderId", productInfo.getCPOrderID());
		params.put("extrasParams", productInfo.getExtrasParams());
		params.put("gameRoleId", gameRoleInfo.getGameRoleID());
		params.put("gameRoleName", gameRoleInfo.getGameRoleName());
		params.put("gameRoleLevel", gameRoleInfo.getGameRoleLevel());

		// The server id and name are sent again under a second pair of key names.
		params.put("serverID", gameRoleInfo.getServerID());
		params.put("serverName", gameRoleInfo.getServerName());

		// Sent separately from the product's own extrasParams.
		params.put("sExtrasParams", sExtrasParams);

		post(context, ApiUrls.createOrderUrl, params, callback);
	}

	/**
	 * 验证登录用户
	 *
	 * @param context  Activity
	 * @param extras  额外参数
	 * @param callback  Response
	 */
	public void requestAuth(Activity context, Map<String, Object> extras, HttpCallback2 callback){
		post(context, ApiUrls.validUserUrl, extras, callback);
	}


	/**
	 * @param context Activity
	 * @param extras  额外参数
	 * @param callback Response
	 */
	public void requestUserData(Activity context, Map<String, Object> extras, HttpCallback2 callback){
		// Posts to the order query URL.
		post(context, ApiUrls.queryOrderUrl, extras, callback);
	}
}
