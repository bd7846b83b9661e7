/*
 * Abstract base for channel adapters: it gives no-op defaults for lifecycle hooks and carries the
 * login and payment flows shared by channels. In login, a subclass's channelLogin reports a
 * channel user, then validUser checks it with the server, stores the returned uid and channel
 * data, and may run a whitelist switch check before calling back. In pay, an order is created on
 * the server and handed to channelPay; on channel success queryOrder polls the server, retrying
 * once on -104. One loading dialog, a lazily made main-thread Handler and the PAY_IS_FIRST_QUERY
 * flag are shared across these flows.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lantero.common.DeleteAccountCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.OaidCallback;
import com.lantero.common.PayCallback;
import com.lantero.common.data.IPayInfo;
import com.lantero.common.data.IUserInfo;
import com.lanrenia.sdk.market.billing.channel.IChannelApplication;
import com.lanrenia.sdk.market.billing.channel.IChannelBase;
import com.lanrenia.sdk.market.billing.channel.IChannelExit;
import com.lanrenia.sdk.market.billing.channel.IChannelLifecycle;
import com.lanrenia.sdk.market.billing.channel.IChannelLogin;
import com.lanrenia.sdk.market.billing.channel.IChannelPay;
import com.lanrenia.sdk.market.data.MixSDKConfig;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.market.helper.DialogHelper;
import com.lanrenia.sdk.market.net.Callback;
import com.lanrenia.sdk.market.util.DialogUtils;
import com.lanrenia.sdk.market.util.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IChannelSDK implements IChannelPay, IChannelLogin, IChannelLifecycle, IChannelApplication, IChannelBase, IChannelExit {

    /**
     * True until a payment query first gets -104. Every final outcome of queryOrder sets it back
     * to true, so each new payment again gets exactly one retry.
     */
    protected boolean PAY_IS_FIRST_QUERY = true;
    /**
     * Made from the first Activity passed to pay or validUser and reused by both flows after that.
     */
    protected Dialog loadingDialog;
    int post_count = 0;
    /**
     * Created by runOnUiThread on the main looper; queryOrder also posts its delayed retry through
     * it.
     */
    protected Handler handler;

    @Override
    public void attachBaseContext(Context base) {
        LogUtils.d("attachBaseContext() called with: base = [" + base + "]");
    }

    /**
     * The default never calls the callback, so login does nothing until a subclass overrides this
     * and reports onSuccess or onFaild.
     */
    protected void channelLogin(Activity activity, LoginCallback callback) {
        LogUtils.d("channelLogin() called with: activity = [" + activity + "], callback = [" + callback + "]");
    }

    /**
     * Reached only when the seven-argument overload returns true, after the loading dialog has
     * already been dismissed. This overload gets the caller's PayCallback directly.
     */
    void channelPay(Activity activity, JSONObject dataObj, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback) {
        LogUtils.d("channelPay() called with: activity = [" + activity + "], data = [" + dataObj + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "], callback = [" + callback + "]");
    }

    /**
     * The return value picks the path. true (the default) makes pay dismiss the dialog and call
     * the five-argument overload. An override that returns false must finish through the
     * PayCallback given here, whose onSuccess starts queryOrder.
     */
    protected boolean channelPay(Activity activity, JSONObject dataObj, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo iPayInfo, String sOrderId, PayCallback callback) {
        LogUtils.d("channelPay() called with: activity = [" + activity + "], data = [" + dataObj + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "], iPayInfo = [" + iPayInfo + "], sOrderId = [" + sOrderId + "], callback = [" + callback + "]");
        return true;
    }

    @Override
    public void deleteAccount(Activity activity, List<GameRoleInfo> allRoleInfo, DeleteAccountCallback callback) {
        LogUtils.d("deleteAccount() called with: activity = [" + activity + "], allRoleInfo = [" + allRoleInfo + "], callback = [" + callback + "]");
        // By default this reports failure with code -1 and a not-supported message.
        callback.onFailed(-1, "暂不支持");
    }

    /**
     * The returned string is sent as "sExtrasParams" in the create-order request; the default
     * sends an empty string.
     */
    public String getCreateOrderSExtrasParams(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        LogUtils.d("getCreateOrderSExtrasParams() called with: activity = [" + activity + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "]");
        return "";
    }

    @Override
    public void getOaid(Context context, OaidCallback oaidCallback) {
        LogUtils.d("getOaid() called with: context = [" + context + "], oaidCallback = [" + oaidCallback + "]");
        // Reports success at once without getting any value.
        oaidCallback.onSuccess();
    }

    /**
     * Default body of the order-status query: the server order id from create-order plus the user
     * id from the role info.
     */
    protected Map<String, Object> getQueryOrderParams(Activity activity, JSONObject dataObj, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo iPayInfo, String sOrderId) {
        LogUtils.d("getQueryOrderParams() called with: activity = [" + activity + "], data = [" + dataObj + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "], iPayInfo = [" + iPayInfo + "], sOrderId = [" + sOrderId + "]");
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", sOrderId);
        params.put("uid", gameRoleInfo.getUserId());
        return params;
    }

    /**
     * The user id, name and token go under several key names ("userName"/"username", and
     * "token"/"auth"/"accessToken"/"access_token"), so the same map serves whichever key the
     * server reads.
     */
    protected Map<String, Object> getValidUserParams(Activity activity, IUserInfo userInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userInfo.getUserId());
        params.put("userName", userInfo.getUserName());
        params.put("username", userInfo.getUserName());
        params.put("token", userInfo.getUserToken());

        params.put("auth", userInfo.getUserToken());
        params.put("accessToken", userInfo.getUserToken());
        params.put("access_token", userInfo.getUserToken());
        return params;
    }

    @Override
    public void handIntent(Intent intent) {
        LogUtils.i("handIntent");
    }

    /**
     * When true, the single -104 retry in queryOrder is posted after paydelayQueryTime
     * milliseconds; otherwise it runs at once.
     */
    protected boolean isPayDelayQuery() {
        return false;
    }

    /**
     * Delay in milliseconds for that retry; 3000 means one retry three seconds after the first
     * -104.
     */
    protected int paydelayQueryTime() {
        return 3000;
    }

    @Override
    public boolean isSupportExitDialog() {
        return true;
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        // Wraps the caller's callback: channel failures pass straight through, and a channel
        // success goes on to server validation.
        channelLogin(activity, new LoginCallback() {
            @Override
            public void onFaild(int code, String msg) {
                callback.onFaild(code, msg);
            }

            @Override
            public void onSuccess(final IUserInfo userInfo) {
                // validUser shows a dialog, so it is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        validUser(activity, userInfo, getValidUserParams(activity, userInfo), callback);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("onActivityResult");
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        LogUtils.i("onAttachedToWindow");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d("onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
    }

    @Override
    public void onCreate(Activity activity) {
        LogUtils.d("onCreate() called with: activity = [" + activity + "]");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtils.i("onDestroy");
        // After logging, this ends the app's whole process, not just the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onDetachedFromWindow(Activity activity) {
        LogUtils.i("onDetachedFromWindow");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.i("onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtils.i("onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtils.i("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtils.i("onResume");
    }

    @Override
    public void onStart(Activity activity) {
        LogUtils.i("onStart");
    }

    @Override
    public void onStop(Activity activity) {
        LogUtils.i("onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.d("onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }

    /**
     * Order of steps: show the loading dialog, create the server order, store the pay params in
     * CPSAgent, start the channel payment, then query the order status. Every failure path
     * dismisses the dialog before calling onFaild.
     */
    @Override
    public void pay(final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final PayCallback callback) {
        if (loadingDialog == null)
            loadingDialog = DialogUtils.createLoadingDialog(activity);
        loadingDialog.show();
        HttpAgent.getInstance().createOrder(activity, gameRoleInfo, orderInfo, getCreateOrderSExtrasParams(activity, gameRoleInfo, orderInfo), new Callback() {
            @Override
            public void onFailure(String url, Throwable e) {
                loadingDialog.dismiss();
                callback.onFaild(-2, "订单创建异常");
            }

            @Override
            public void onResponse(final String url, Object obj) {
                try {
                    // Expects JSON with "code" and "msg"; only code 1 counts as created, and then
                    // "data.orderId" is required.
                    final JSONObject resultObj = new JSONObject(obj.toString());
                    int resultCode = resultObj.getInt("code");
                    if (resultCode != 1) {
                        loadingDialog.dismiss();
                        callback.onFaild(resultCode, resultObj.getString("msg"));
                        return;
                    }
                    final JSONObject dataObj = resultObj.getJSONObject("data");
                    final String sOrderId = dataObj.getString("orderId");
                    // Stored before the channel payment starts, so CPSAgent already has the order
                    // when queryOrder later reports payment.
                    CPSAgent.getInstance().keepPayParams(activity, gameRoleInfo, orderInfo, sOrderId);
                    // The IPayInfo is built from the product id, CP order id and product name of
                    // the order.
                    if (channelPay(activity, dataObj, gameRoleInfo, orderInfo, new IPayInfo(orderInfo.getProductID(), orderInfo.getCPOrderID(), orderInfo.getProductName()), sOrderId, new PayCallback() {
                        @Override
                        public void onFaild(int code, String msg) {
                            loadingDialog.dismiss();
                            callback.onFaild(code, msg);
                        }

                        @Override
                        public void onSuccess(IPayInfo iPayInfo) {
                            queryOrder(activity, gameRoleInfo, orderInfo, iPayInfo, sOrderId, getQueryOrderParams(activity, dataObj, gameRoleInfo, orderInfo, iPayInfo, sOrderId), callback);
                        }
                    })) {
                        // Default path: the channel gets the raw server data through the simpler
                        // overload, and the status query is skipped.
                        loadingDialog.dismiss();
                        channelPay(activity, dataObj, gameRoleInfo, orderInfo, callback);
                    }
                } catch (JSONException e) {
                    LogUtils.e(url + e);
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    callback.onFaild(-2, "订单创建异常，解析数据失败");
                }

            }
        });
    }

    @Override
    public void reportGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        // Type 1 is create, 2 upgrade, 3 enter game and 4 exit; any other type is ignored.
        switch (gameRoleInfo.getType()) {
            case 1:
                reportCreateRoleInfo(activity, gameRoleInfo);
                break;

            case 3:
                reportEnterGameRoleInfo(activity, gameRoleInfo);
                break;

            case 4:
                reportExitGameRoleInfo(activity, gameRoleInfo);
                break;

            case 2:
                reportUpgradeRoleInfo(activity, gameRoleInfo);
                break;
        }
    }

    protected void reportEnterGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        LogUtils.d("reportEnterGameRoleInfo() called with: activity = [" + activity + "], gameRoleInfo = [" + gameRoleInfo + "]");
    }

    /**
     * The same params are sent each time. Code 1: the flag is reset, CPSAgent records the payment
     * and onSuccess gets iPayInfo. First -104: the flag becomes false and the query runs again.
     * Second -104: it fails with the server's msg. Any other code, a parse error or a network
     * failure also fails and resets the flag. Example: responses -104 then 1 give success after
     * two requests; -104 then -104 give onFaild(-104, msg).
     */
    protected void queryOrder(final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final IPayInfo iPayInfo, final String sOrderId, final Map<String, Object> paramsOrder, final PayCallback callback) {
        HttpAgent.getInstance().queryOrder(activity, paramsOrder, new Callback() {
            @Override
            public void onResponse(String url, Object obj) {
                try {
                    JSONObject resultObj = new JSONObject(obj.toString());
                    int resultCode = resultObj.getInt("code");
                    if (resultCode == 1) {
                        loadingDialog.dismiss();
                        PAY_IS_FIRST_QUERY = true;

                        CPSAgent.getInstance().payment(activity, gameRoleInfo, orderInfo, sOrderId);
                        callback.onSuccess(iPayInfo);
                    } else if (resultCode == -104) {
                        // Only the first -104 of a payment gets here with the flag true, which
                        // limits each payment to two queries.
                        if (PAY_IS_FIRST_QUERY) {
                            PAY_IS_FIRST_QUERY = false;
                            Log.i("queryOrder", "onResponse: 104再次查询间隔：" + paydelayQueryTime() + "   " + isPayDelayQuery());
                            if (isPayDelayQuery()) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        queryOrder(activity, gameRoleInfo, orderInfo, iPayInfo, sOrderId, paramsOrder, callback);
                                    }
                                }, paydelayQueryTime());
                            } else
                                queryOrder(activity, gameRoleInfo, orderInfo, iPayInfo, sOrderId, paramsOrder, callback);
                        } else {
                            loadingDialog.dismiss();
                            PAY_IS_FIRST_QUERY = true;
                            callback.onFaild(resultCode, resultObj.getString("msg"));
                        }
                    } else {
                        loadingDialog.dismiss();
                        PAY_IS_FIRST_QUERY = true;
                        callback.onFaild(resultCode, resultObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    PAY_IS_FIRST_QUERY = true;
                    callback.onFaild(-1, "支付失败");
                }
            }

            @Override
            public void onFailure(String url, Throwable e) {
                LogUtils.e(url + e);
                loadingDialog.dismiss();
                PAY_IS_FIRST_QUERY = true;
                callback.onFaild(-1, "支付失败");
            }
        });

    }

    protected void reportCreateRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        LogUtils.d("reportCreateRoleInfo() called with: activity = [" + activity + "], gameRoleInfo = [" + gameRoleInfo + "]");
    }

    protected void reportExitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        LogUtils.d("reportExitGameRoleInfo() called with: activity = [" + activity + "], gameRoleInfo = [" + gameRoleInfo + "]");
    }

    protected void reportUpgradeRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        LogUtils.d("reportUpgradeRoleInfo() called with: activity = [" + activity + "], gameRoleInfo = [" + gameRoleInfo + "]");
    }

    /**
     * Makes the main-looper Handler on first use and keeps it. The runnable is always posted, even
     * when this is called from the main thread.
     */
    protected void runOnUiThread(Runnable runnable) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    @Override
    public void updateGame(Activity activity) {
        LogUtils.d("updateGame() called");
    }

    /**
     * Sends switch code "camel_case" for the user. Only a response whose data.camel_case is true
     * calls onSuccess. A false value, a body that cannot be parsed, or a failed request shows the
     * intercept dialog and never calls the callback.
     */
    private void emulatorWhitelist(final Activity activity, final IUserInfo userInfo, final LoginCallback callback) {
        HttpAgent.getInstance().switchWhite(activity, "camel_case", userInfo.getUserId(), new Callback() {
            @Override
            public void onResponse(String url, Object response) {
                boolean isEmulator = false;
                try {
                    JSONObject json = new JSONObject(response.toString());
                    isEmulator = json.getJSONObject("data").getBoolean("camel_case");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isEmulator) {
                    callback.onSuccess(userInfo);
                } else {
                    DialogHelper.getInstance().showIntercept(activity, "游戏暂不支持模拟器设备登录");
                }
            }

            @Override
            public void onFailure(String url, Throwable e) {
                DialogHelper.getInstance().showIntercept(activity, "游戏暂不支持模拟器设备登录");
            }
        });
    }

    /**
     * Shows the loading dialog, then sends the params to the login-validate endpoint; the dialog
     * is dismissed first thing in both responses.
     */
    protected void validUser(final Activity activity, final IUserInfo userInfo, Map<String, Object> params, final LoginCallback callback) {
        if (loadingDialog == null)
            loadingDialog = DialogUtils.createLoadingDialog(activity);
        loadingDialog.show();
        Log.i("HTTP", "validUser: "+params.keySet().toString());
        HttpAgent.getInstance().loginValidate(activity, params, new Callback() {
            @Override
            public void onResponse(String url, Object response) {
                loadingDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response.toString());
                    int resultCode = json.getInt("code");
                    // A code other than 1 fails with the server's code and msg.
                    if (resultCode != 1) {
                        callback.onFaild(resultCode, json.getString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");

                    // A missing "second_channel" for any reason stores "0".
                    try {
                        CacheHelper.getInstance().setSecondChannel(data.getString("second_channel"));
                    } catch (Exception e) {
                        CacheHelper.getInstance().setSecondChannel("0");
                    }
                    // Stays empty when the server sends no loginCallBackToken; this value, not the
                    // channel token, is the token returned to the caller.
                    String loginCallBackToken = "";
                    try {
                        Log.i("loginCallBackToken", "onResponse: loginCallBackToken");
                        loginCallBackToken = data.getString("loginCallBackToken");
                    } catch (Exception e) {
                    }
                    // "uid" and "username" are required; if either is missing, the outer catch
                    // reports -2.
                    String uid = data.getString("uid");
                    String userName = data.getString("username");
                    // The id returned to the caller is "original_uid" when the server sends one,
                    // else "uid". "original_channel" is read only when "original_uid" exists.
                    String originalUid = uid;
                    try {
                        originalUid = data.getString("original_uid");
                        try {
                            MixSDKConfig.setChannelAndRealChannel(data.getString("original_channel"), ChannelSDKImpl.getInstance().getChannel());
                        } catch (JSONException e) {

                        }
                    } catch (JSONException e) {

                    }

                    // MixSDKConfig always stores the server "uid", not original_uid; createOrder
                    // later sends this stored value.
                    MixSDKConfig.setUid(uid);
                    // The switch check runs only when CacheHelper reports an emulator and the
                    // "camel_case" channel switch is on; otherwise login succeeds at once.
                    if (CacheHelper.getInstance().isEmulator() && CacheHelper.getInstance().getChannelSwitch("camel_case")) {
                        emulatorWhitelist(activity, new IUserInfo(originalUid, userName, loginCallBackToken), callback);
                    } else {
                        callback.onSuccess(new IUserInfo(originalUid, userName, loginCallBackToken));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFaild(-2, "服务器验签错误");
                }
            }

            @Override
            public void onFailure(String url, Throwable e) {
                loadingDialog.dismiss();
                callback.onFaild(-2, "服务器验签错误");
            }
        });
    }

}
