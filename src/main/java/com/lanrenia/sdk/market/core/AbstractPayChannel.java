/*
 * Runs the shared payment flow for a channel and gives logging defaults for the activity, app and
 * UI hooks it implements. pay shows a loading dialog and asks MarketRequest to create an order.
 * OrderCreateCallback then calls channelPay2 and, if that returns true, calls startPay. A channel
 * that returns false finishes through the ChannelPayCallback it was given, whose success calls
 * queryOrder. QueryOrderCallback handles the query reply and retries one time on code -104,
 * optionally after getRetryDelay milliseconds through handler. The dialog, handler and
 * retryAvailable fields are state the callbacks share through this instance, so concurrent pay
 * calls on one object would share them too.
 */
package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Process;

import com.lantero.common.DeleteAccountCallback;
import com.lantero.common.OaidCallback;
import com.lantero.common.PayCallback;
import com.lantero.common.data.IPayInfo;
import com.lanrenia.sdk.market.channel.api.SdkActivityHook;
import com.lanrenia.sdk.market.channel.api.SdkAppListener;
import com.lanrenia.sdk.market.channel.api.SdkBase;
import com.lanrenia.sdk.market.channel.api.SdkOrderListener;
import com.lanrenia.sdk.market.channel.api.SdkPayListener;
import com.lanrenia.sdk.market.channel.api.SdkUiListener;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util2.DialogUtil;
import com.lanrenia.sdk.market.util2.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 * 抽象渠道基类
 * </pre>
 */
public abstract class AbstractPayChannel implements SdkBase, SdkActivityHook, SdkPayListener, SdkOrderListener, SdkAppListener, SdkUiListener {
    /**
     * Used only to post the delayed order re-query. The base class never assigns it, so a subclass
     * that returns true from shouldDelayRetry has to set it first.
     */
    protected Handler handler;
    /**
     * Created lazily by the first pay call and reused afterwards. The order callbacks dismiss it
     * when they report a result to the game or hand off to startPay.
     */
    protected Dialog dialog;
    /**
     * Allows one re-query when the server answers -104. QueryOrderCallback clears it for that
     * retry and sets it back to true on every final result, so each new payment starts with one
     * retry available.
     */
    protected boolean retryAvailable = true;



    /**
     * 下单额外参数，如果渠道需要对下单进行预处理，则可重写该方法。
     */
    public String getCreateOrderExtrasParams(Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        // Called from pay before the order request is sent, and its result goes straight into
        // requestPayOrder as the extras argument.
        Logger2.debug("getCreateOrderSExtrasParams() called with: activity = [\" + activity + \"], gameRoleInfo = [" +
                gameRoleInfo + "], orderInfo = [" + orderInfo + "]");
        return "";
    }


    /**
     * 设置查询参数，默认返回订单和用户uid，不需要其他参数可不用重写，如果需要其他参数，请在这里构建
     * <pre>
     * 需要更多的参数可重新该方法
     * </pre>
     */
    protected Map<String, Object> buildQueryOrderParams(Activity activity, JSONObject data, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo iPayInfo, String sOrderId) {
        // Called by ChannelPayCallback once the channel reports success. QueryOrderCallback keeps
        // the map and sends it unchanged on a retry. For example, sOrderId "A1" and user id "u9"
        // give {orderId=A1, uid=u9}.
        Logger2.debug("getQueryOrderParams() called with: activity = [" + activity + "], data = [" + data + "], gameRoleInfo = [" +
                gameRoleInfo + "], orderInfo = [" + orderInfo + "], iPayInfo = [" + iPayInfo + "], sOrderId = [" + sOrderId + "]");
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", sOrderId);
        // gameRoleInfo is dereferenced here, so it must not be null.
        params.put("uid", gameRoleInfo.getUserId());
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info("onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults) {
        Logger2.debug("onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" +
                Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
    }

    @Override
    public void updateGame2(Activity activity) {
        Logger2.debug("updateGame() called");
    }

    @Override
    public void pay(final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final PayCallback callback) {
        // The dialog is built with the activity of the first pay call and is not rebuilt for later
        // activities.
        if (dialog == null) {
            dialog = DialogUtil.createLoadingDialog(activity);
        }
        dialog.show();
        // Order creation is asynchronous. OrderCreateCallback carries this channel and the
        // caller's arguments so that the reply can continue the flow.
        MarketRequest.getInstance().requestPayOrder(activity,
                gameRoleInfo,
                orderInfo,
                getCreateOrderExtrasParams(activity, gameRoleInfo, orderInfo),
                new OrderCreateCallback(this,callback,activity,gameRoleInfo,orderInfo));
    }


    protected void queryOrder(
            final Activity activity, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final IPayInfo payInfo, final String orderId,
            final Map<String, Object> params, final PayCallback callback) {

        // QueryOrderCallback and QueryRetryTask call this again with the same arguments after a
        // -104 reply, so the same params map and callback are reused for each query.
        MarketRequest.getInstance().requestUserData(activity,
                params,
                new QueryOrderCallback(this,activity,gameRoleInfo,orderInfo,orderId,callback,payInfo,params));
    }

    @Override
    public void deleteAccount2(Activity activity, List<GameRoleInfo> allRoleInfo, DeleteAccountCallback callback) {
        Logger2.debug("deleteAccount() called with: activity = [" + activity + "], allRoleInfo = [" + allRoleInfo + "], callback = [" + callback + "]");
        // In the base class this always fails with code -1 and never deletes anything.
        callback.onFailed(-1,"暂不支持");
    }

    /**
     * @param data       渠道支付数据 发起支付使用
     */
    abstract void startPay(Activity activity, JSONObject data, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, PayCallback callback);

    @Override
    public void attachBaseContext2(Context base) {
        Logger2.debug("attachBaseContext() called with: base = [" + base + "]");
    }

    @Override
    public void getOaid2(Context context, OaidCallback oaidCallback) {
        Logger2.debug("getOaid() called with: context = [" + context + "], oaidCallback = [" + oaidCallback + "]");
        // The default reports success at once and passes no OAID value.
        oaidCallback.onSuccess();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger2.info("onNewIntent");
    }

    /**
     * 接入sdk时渠道相关初始化或校验等等操作
     *
     * @param data           渠道下单数据
     * @param gameRoleInfo   游戏角色信息
     * @param orderInfo      订单信息
     * @param iPayInfo       支付状态返回给cp的信息
     * @param orderId        渠道订单号
     * @return boolean 渠道校验是否成功， true代表继续下一步支付，false代表终止支付流程
     */
    protected boolean channelPay2(Activity activity, JSONObject data, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, IPayInfo iPayInfo, String orderId, PayCallback callback) {
        Logger2.debug("channelPay() called with: activity = [" + activity + "], data = [" + data + "], gameRoleInfo = [" + gameRoleInfo + "], orderInfo = [" + orderInfo + "], iPayInfo = [" + iPayInfo + "], sOrderId = [" + orderId + "], callback = [" + callback + "]");
        // Returning true makes OrderCreateCallback dismiss the dialog and call startPay. A
        // subclass returning false must later complete the PayCallback it received: its failure
        // path dismisses the dialog, and its success path starts the order query.
        return true;
    }

    @Override
    public void onAttachedToWindow(Activity activity) {
        Logger2.info("onAttachedToWindow");
    }




    @Override
    public void handleIntent(Intent intent) {
        Logger2.info("handIntent");
    }


    @Override
    public void onDetachedFromWindow(Activity activity) {
        Logger2.info("onDetachedFromWindow");
    }

    /**
     * <pre>
     * 重写该方法返回true则轮询订单需要等待一下再进行查询,返回false则不执行延时，默认false
     * </pre>
     */
    protected boolean shouldDelayRetry() {
        // QueryOrderCallback checks this only when it retries after -104. If it returns true,
        // QueryRetryTask is posted on handler instead of querying at once.
        return false;
    }

    /**
     * <pre>
     * 延迟时间，默认3000，子类可修改
     * </pre>
     */
    protected int getRetryDelay() {
        // The value is in milliseconds and is passed to Handler.postDelayed only when
        // shouldDelayRetry returns true.
        return 3000;
    }

    @Override
    public void onPause(Activity activity) {
        Logger2.info("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Logger2.info("onResume");
    }

    @Override
    public void onStop(Activity activity) {
        Logger2.info("onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        Logger2.info("onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger2.info("onDestroy");
        // Kills the app's own process whenever the hooked activity is destroyed. A subclass
        // override that does not call super skips this.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onStart(Activity activity) {
        Logger2.info("onStart");
    }

    @Override
    public void onCreate2(Activity activity) {
        Logger2.debug("onCreate() called with: activity = [" + activity + "]");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger2.debug("onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger2.debug("onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }
}
