package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrenia.sdk.market.async.AsyncRunner;
import com.lanrenia.sdk.market.async.HttpCallback2;
import com.lanrenia.sdk.market.async.JsonUtils;
import com.lanrenia.sdk.market.api.ApiUrls;
import com.lanrenia.sdk.market.api.MixSdk;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.startup.AppConfig;
import com.lanrenia.sdk.market.util2.CommonUtils;
import com.lanrenia.sdk.market.util2.DeviceInfo;
import com.lanrenia.sdk.market.util2.Logger2;
import com.lanrenia.sdk.market.util2.SpHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends CPS reports (install, login, role, pay). A failed post is cached in SharedPreferences
 * under its URL and resent by the next report of any kind.
 */
public class CpsReporter {

	/**
	 * Holder idiom: the instance is created on the first getInstance() call, and JVM class
	 * initialisation makes that thread-safe without locking.
	 */
	private static final class Holder {
		public static final CpsReporter instance = new CpsReporter();
	}

	public static CpsReporter getInstance() {
		return Holder.instance;
	}

	private CpsReporter() {
	}

	/**
	 * 发送消息，失败后本地缓存
	 *
	 * @param context
	 * @param url
	 * @param params
	 */
	private void postCpsData(final Context context, final String url, final Map<String, Object> params) {
		// There is one cache slot per URL, so a later failed post to the same URL overwrites an
		// earlier cached one.
		AsyncRunner.runAsync(url, params, new HttpCallback2() {
			@Override
			public void onSuccess(String tag, Object data) {
				try {

					// A reply that is not JSON or lacks code, msg or data is only logged. It is
					// not cached, because only onFailure caches.
					JSONObject jsonObject = new JSONObject(data.toString());

					Logger2.info(tag + " " + jsonObject.getInt("code") + " " + jsonObject.getString("msg") + " " + jsonObject.getString("data"));
				} catch (JSONException e) {
					Logger2.error("CPS " + tag + " " + e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String tag, Throwable t) {
				Logger2.warn("CPS onFailure " + tag + " " + t);

				SpHelper.putString(context, url, JsonUtils.toJson(params));
			}
		});
	}

	/**
	 * 检测发送数据
	 *
	 * @param activity
	 */
	private void retryPendingReports(final Activity activity) {
		// An empty string means nothing is cached for that URL. Map order is not fixed, so retries
		// go out in no set order.
		Map<String, String> infoMap = new HashMap<>();
		infoMap.put(ApiUrls.installUrl, SpHelper.getString(activity, ApiUrls.installUrl, ""));
		infoMap.put(ApiUrls.loginUrl, SpHelper.getString(activity, ApiUrls.loginUrl, ""));
		infoMap.put(ApiUrls.payLogUrl, SpHelper.getString(activity, ApiUrls.payLogUrl, ""));
		infoMap.put(ApiUrls.roleInfoUrl, SpHelper.getString(activity, ApiUrls.roleInfoUrl, ""));

		for (Map.Entry<String, String> entry : infoMap.entrySet()) {
			final String key = entry.getKey();
			final String value = entry.getValue();

			if (TextUtils.isEmpty(value)) {
				continue;
			}

			// The resend passes the URL joined with the cached JSON as one string, with no
			// separate params map.
			AsyncRunner.runAsync(key + value, new HttpCallback2() {
				@Override
				public void onSuccess(String tag, Object data) {

					try {

						final JSONObject jsonObject = new JSONObject(data.toString());
						int code = jsonObject.getInt("code");
						String msg = jsonObject.getString("msg");
						String dataStr = jsonObject.getString("data");

						// The cache entry is dropped only after a reply with code, msg and data
						// parses. Any other outcome keeps it for the next retry pass.
						if (value.equals(SpHelper.getString(activity, key, ""))) {
							SpHelper.removeKeys(activity, key);
						}

						Logger2.info(tag + " " + code + " " + msg + " " + dataStr);

					} catch (JSONException e) {
						Logger2.error("CPS " + tag + " " + e);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String tag, Throwable t) {
					// A failed retry does not rewrite the cache; the existing entry simply stays.
					Logger2.warn("CPS onFailure " + tag + " " + t);
				}
			});
		}
	}
	
	/** 上报一次安装，一个客户端只报一次 */
	public void reportInstall(Activity activity) {
		// The default true means this is the first run. The flag is cleared before sending, so a
		// failed install post comes back only through the cached retry, never through this method.
		if (!SpHelper.getBoolean(activity, "SP_CPS_INSTALL", true)) {
			return;
		}

		SpHelper.putBoolean(activity, "SP_CPS_INSTALL", false);

		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("gid", MixSdk.getMappedValue("game_id"));
		params2.put("device", DeviceInfo.getUniqueId(activity));
		params2.put("channel", MixSdk.getPlatformCode());
		// Unix time in seconds, sent as a string.
		params2.put("time", System.currentTimeMillis() / 1000 + "");
		params2.put("os", "android");
		params2.put("imei", DeviceInfo.getDeviceId(activity));
		params2.put("mac", "");
		params2.put("androidid", DeviceInfo.getStableDeviceId(activity));
		// The signature covers only the fields put before this line. Every field added after it
		// travels unsigned, so new fields must go above this line to be signed.
		params2.put("sign", CommonUtils.signParams(params2));
		params2.put("sdkVersion", "1.3.4");
		params2.put("loginType", "");
		params2.put("markType", "");
		params2.put("phoneType", Build.BRAND + " " + Build.MODEL);
		params2.put("oaid", SpHelper.getString(activity, "OAID", ""));

		postCpsData(activity, ApiUrls.installUrl, params2);

		retryPendingReports(activity);
	}
	
	/** 上报角色信息 */
	public void reportRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo) {
		// 升级只上报5级以内、5的倍数及200级以上的等级
		if (gameRoleInfo.getType() == 2
				&& gameRoleInfo.getGameRoleLevel() > 5
				&& gameRoleInfo.getGameRoleLevel() % 5 != 0
				&& gameRoleInfo.getGameRoleLevel() < 200) {
			// Examples: an upgrade to level 7 or 199 stops here, while levels 3, 10 and 200 go on.
			// Other event types are never filtered.
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", gameRoleInfo.getUserId());
		params.put("gid", MixSdk.getMappedValue("game_id"));
		params.put("channel", MixSdk.getPlatformCode());
		params.put("serverId", gameRoleInfo.getServerID());
		params.put("serverName", gameRoleInfo.getServerName());
		params.put("roleId", gameRoleInfo.getGameRoleID());
		params.put("roleName", gameRoleInfo.getGameRoleName());
		// When getnGameRolePower() is 1, getGameRolePower() is sent instead; otherwise the n value
		// itself is sent.
		params.put("rolePower", gameRoleInfo.getnGameRolePower() == 1 ? gameRoleInfo.getGameRolePower() : gameRoleInfo.getnGameRolePower());
		params.put("roleLevel", gameRoleInfo.getGameRoleLevel());
		params.put("roleCreateTime", gameRoleInfo.getGameRoleCTime());
		params.put("allPayNum", gameRoleInfo.getTotalPayAmount());
		params.put("allPayCount", gameRoleInfo.getTotalPayTimes());
		params.put("lastLoginTime", gameRoleInfo.getLastLoginTime());
		params.put("lastPayTime", gameRoleInfo.getLastPayTime());
		params.put("firstPayTime", gameRoleInfo.getFirstPayTime());
		// Seconds as a number here, unlike the string time in the other reports.
		params.put("time", System.currentTimeMillis() / 1000);

		// A type outside 1–4 leaves roleType out of both the payload and the signature.
		switch (gameRoleInfo.getType()) {
			case 1:
				params.put("roleType", "create");
				break;
			case 2:
				params.put("roleType", "upgrade");
				break;
			case 3:
				params.put("roleType", "enterGame");
				break;
			case 4:
				params.put("roleType", "exitGame");
				break;
		}

		// phoneType, second_channel, oaid and imei below are not covered by the signature.
		params.put("sign", CommonUtils.signParams(params));

		params.put("phoneType", Build.BRAND + " " + Build.MODEL);
		params.put("second_channel", AppConfig.getInstance().getSecondChannel());
		params.put("oaid", SpHelper.getString(activity, "OAID", ""));
		params.put("imei", "");
		postCpsData(activity, ApiUrls.roleInfoUrl, params);

		retryPendingReports(activity);
	}
	
	
	/**
	 * 存储支付上报数据
	 * @param activity
	 * @param gameRoleInfo
	 * @param orderInfo
	 * @param tradeNo
	 */
	public void savePendingPay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String tradeNo){
		// Uses the same signed fields as reportPay, stored for a later resend. There is a single
		// slot, so the next call overwrites it.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", gameRoleInfo.getUserId());
		params.put("username", gameRoleInfo.getUsername());
		params.put("gid", MixSdk.getMappedValue("game_id"));
		params.put("orderid", tradeNo);
		params.put("paymoney", orderInfo.getAmount());
		params.put("channel", MixSdk.getPlatformCode());
		params.put("device", DeviceInfo.getUniqueId(activity));
		params.put("time", System.currentTimeMillis() / 1000 + "");
		params.put("sign", CommonUtils.signParams(params));
		params.put("loginType", "");
		params.put("markType", "");
		params.put("payType", "");
		params.put("sdk_version", "1.3.4");
		params.put("login_phone", "");
		params.put("phoneType", Build.BRAND + " " + Build.MODEL);
		
		SpHelper.putString(activity, "SP_CPS_PAY_PATCHING", JsonUtils.toJsonString(params));
	}
	
	/** 上报一次登录 */
	public void reportLogin(Activity activity, String uid, String username) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("username", username);
		params.put("gid", MixSdk.getMappedValue("game_id"));
		params.put("device", DeviceInfo.getUniqueId(activity));
		params.put("channel", MixSdk.getPlatformCode());
		params.put("time", System.currentTimeMillis() / 1000 + "");
		params.put("os", "android");
		params.put("sign", CommonUtils.signParams(params));
		params.put("sdk_version", "1.3.4");
		params.put("loginType", "");
		params.put("phoneType", Build.BRAND + " " + Build.MODEL);
		params.put("second_channel", AppConfig.getInstance().getSecondChannel());
		params.put("oaid", SpHelper.getString(activity, "OAID", ""));
		params.put("imei", "");
		postCpsData(activity, ApiUrls.loginUrl, params);

		retryPendingReports(activity);
	}
	
	/**
	 * 上报一次支付
	 *  
	 * @param gameRoleInfo
	 * @param orderInfo
	 * @param tradeNo
	 */
	public void reportPay(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String tradeNo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", gameRoleInfo.getUserId());
		params.put("username", gameRoleInfo.getUsername());
		params.put("gid", MixSdk.getMappedValue("game_id"));
		params.put("orderid", tradeNo);
		params.put("paymoney", orderInfo.getAmount());
		params.put("channel", MixSdk.getPlatformCode());
		params.put("device", DeviceInfo.getUniqueId(activity));
		params.put("time", System.currentTimeMillis() / 1000 + "");
		params.put("sign", CommonUtils.signParams(params));
		params.put("loginType", "");
		params.put("markType", "");
		params.put("payType", "");
		params.put("sdk_version", "1.3.4");
		params.put("login_phone", "");
		params.put("phoneType", Build.BRAND + " " + Build.MODEL);
		params.put("oaid", SpHelper.getString(activity, "OAID", ""));
		params.put("imei", "");

		// The pending record is cleared before posting. If this post fails, postCpsData caches it
		// under payLogUrl instead.
		SpHelper.removeKeys(activity, "SP_CPS_PAY_PATCHING");
		
		postCpsData(activity, ApiUrls.payLogUrl, params);

		retryPendingReports(activity);
	}

	/** 重传支付上报 */
	public void retryPendingPay(final Activity activity) {
		final String payInfo = SpHelper.getString(activity, "SP_CPS_PAY_PATCHING", "");
		if (TextUtils.isEmpty(payInfo)) {
			return;
		}

		// Removed before sending. The callbacks below store the record again when the resend
		// fails or its reply does not parse, unless a newer record was kept meanwhile.
		SpHelper.removeKeys(activity, "SP_CPS_PAY_PATCHING");
		
		Map<String, Object> params = CommonUtils.parseJsonToMap(payInfo);
		Map<String, Object> params2 = new HashMap<String, Object>();
		// Throws NullPointerException if the stored record lacks any of these seven fields. The
		// key has already been removed by then.
		params2.put("uid", Objects.requireNonNull(params.get("uid")));
		params2.put("username", Objects.requireNonNull(params.get("username")));
		params2.put("gid", Objects.requireNonNull(params.get("gid")));
		params2.put("orderid", Objects.requireNonNull(params.get("orderid")));
		params2.put("paymoney", Objects.requireNonNull(params.get("paymoney")));
		params2.put("channel", Objects.requireNonNull(params.get("channel")));
		params2.put("device", Objects.requireNonNull(params.get("device")));
		params2.put("time", System.currentTimeMillis() / 1000 + "");
		// The fresh signature covers only the seven copied fields plus the new time, and it is
		// written into the full stored map.
		params.put("sign", CommonUtils.signParams(params2));
		// Keeps the sent time equal to the signed one; the stored original time is replaced.
		params.put("time", Objects.requireNonNull(params2.get("time")));

		AsyncRunner.runAsync(ApiUrls.payLogUrl + JsonUtils.toJson(params), new HttpCallback2() {
			@Override
			public void onSuccess(String tag, Object data) {
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					Logger2.info(tag + " " + jsonObject.getInt("code") + " " + jsonObject.getString("msg") + " " + jsonObject.getString("data"));
				} catch (JSONException e) {
					Logger2.error("CPS " + tag + " " + e);
					restorePendingPay(activity, payInfo);
				}
			}

			@Override
			public void onFailure(String tag, Throwable t) {
				Logger2.warn("CPS onFailure " + tag + " " + t);
				restorePendingPay(activity, payInfo);
			}
		});
	}

	private void restorePendingPay(Activity activity, String payInfo) {
		if (TextUtils.isEmpty(SpHelper.getString(activity, "SP_CPS_PAY_PATCHING", ""))) {
			SpHelper.putString(activity, "SP_CPS_PAY_PATCHING", payInfo);
		}
	}
}
