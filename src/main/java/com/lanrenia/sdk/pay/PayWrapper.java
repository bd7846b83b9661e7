/*
 * Routes payment requests to three channels and reports each outcome through a ResultCallback. The
 * Alipay path runs PayTask.payV2 on a new worker thread and posts the result back to the UI
 * thread. The web path opens SDKActivity with a web fragment and gets its result by broadcast. The
 * WeChat H5 path parses server order data into extras for another SDKActivity fragment. The
 * broadcast receiver is a static field: onCreate or onResume create and register it, and onPause
 * or onDestroy unregister and clear it, so yeepay can only pass it the callback while it is
 * registered.
 */
package com.lanrenia.sdk.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.net.bean.PayBean;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付封装类
 */
public class PayWrapper {
    /**
     * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
     * fully constructed object to other threads.
     */
    private static volatile PayWrapper mInstance = null;
    /**
     * Callback of the most recent alipay or yeepay call; the Alipay UI-thread runnables read it
     * when they run, so a newer call replaces the listener for a payment still in flight.
     */
    private ResultCallback mResultListener;
    public static boolean DEBUG = false;
    public static final String TAG = "PayWrapper";
    /**
     * Set true whenever this wrapper registers the receiver; onPause and onDestroy unregister only
     * when it is set.
     */
    private boolean receiverFlag;
    /**
     * Static, so one receiver instance is shared by every caller; it is null before the first
     * registration and after each unregistration.
     */
    private static WapPayBroadcastReceiver mWapPayBroadcastReceiver;

    private PayWrapper() {
    }


    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static PayWrapper getInstance() {
        if (mInstance == null) {
            synchronized (PayWrapper.class) {
                if (mInstance == null) {
                    mInstance = new PayWrapper();
                }
            }

        }
        return mInstance;
    }

    /**
     * @param context context
     * @param pkgName 包名
     * @return 是否安装了该包
     */
    private static boolean hasPackage(Context context, String pkgName) {
        boolean hasApplication = false;
        if ((context != null) && (pkgName != null)) {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // assignment below means it is installed; a null context or name returns false without
            // a lookup.
            try {
                final PackageManager pkgManager = context.getPackageManager();
                pkgManager.getPackageInfo(pkgName, 256);
                hasApplication = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return hasApplication;
    }

    /**
     * 判断当前系统中是否安装了微信客户端
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed-package list for the WeChat client first; if the list is null or
        // lacks it, a direct lookup through hasPackage is tried before giving up.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        if (hasPackage(context, "com.tencent.mm")) {
            return true;
        }
        return false;
    }

    /**
     * 支付宝支付
     */
    public void alipay(final Activity activity, final String orderInfo, ResultCallback resultCallback) {
        // Stored before the worker starts so the result runnables below report to this callback.
        mResultListener = resultCallback;
        //支付宝支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks for the whole payment flow, which is why it runs on this worker
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                AlipayResult resultInfo = new AlipayResult(result);
                LogUtils.d("resultInfo-->" + resultInfo.toString());
                LogUtils.d("resultInfo-->" + resultInfo.getResult());
                // Captured as final for the runnables; for example 9000 calls onSuccess, 6001
                // calls onCancel, and any other value, including null, goes to onFailed with the
                // raw status as its message.
                final String resultStatus = resultInfo.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Posting through runOnUiThread makes every callback run on the main thread,
                    // not on this worker.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mResultListener) {
                                mResultListener.onSuccess("支付成功");
                            }
                        }
                    });
                } else if ("6001".equals(resultStatus)) {
                    //【用户取消】
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mResultListener) {
                                mResultListener.onCancel("用户取消");
                            }
                        }
                    });
                } else {
                    // 其余状态码按支付失败处理
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mResultListener) {
                                mResultListener.onFailed(resultStatus);
                            }
                        }
                    });
                }
            }
        };
        // The call returns immediately; the outcome arrives only through the callback.
        new Thread(payRunnable).start();

    }

    /**
     * 易宝支付
     */
    public void yeepay(Activity activity, String url, ResultCallback resultCallback) {
        // The web page reports its result by broadcast, so the callback is also handed to the
        // receiver; if the receiver is not registered at this moment, it only lands in
        // mResultListener.
        mResultListener = resultCallback;
        //易宝支付
        if (mWapPayBroadcastReceiver != null) {
            mWapPayBroadcastReceiver.setResultCallback(resultCallback);
        }
        // Opens SDKActivity with the web fragment tag and the page URL in a bundle; the theme
        // value and non-cancelable flag are passed for that activity to read.
        Intent intent = new Intent(activity, SDKActivity.class);
        intent.putExtra("KEY_THEME", 7632642);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_WEB_URL", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds and registers the receiver only when none exists, so calling both onCreate and
     * onResume registers it once, listening for WAP_PAY_ACTION in the default category.
     */
    public void onCreate(Activity activity) {
        if (mWapPayBroadcastReceiver == null) {
            mWapPayBroadcastReceiver = new WapPayBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WapPayBroadcastReceiver.WAP_PAY_ACTION);
            intentFilter.addCategory("android.intent.category.DEFAULT");
            registerWapPayReceiver(activity, intentFilter);
            receiverFlag = true;
            LogUtils.i("注册网页支付广播");
        }
    }

    /**
     * Same as onCreate; after onPause has unregistered and cleared the receiver, this creates and
     * registers a fresh one.
     */
    public void onResume(Activity activity) {
        if (mWapPayBroadcastReceiver == null) {
            mWapPayBroadcastReceiver = new WapPayBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WapPayBroadcastReceiver.WAP_PAY_ACTION);
            intentFilter.addCategory("android.intent.category.DEFAULT");
            registerWapPayReceiver(activity, intentFilter);
            receiverFlag = true;
            LogUtils.i("registerReceiver");
        }
    }

    private static void registerWapPayReceiver(Activity activity, IntentFilter intentFilter) {
        // The flags overload exists from API 33; RECEIVER_NOT_EXPORTED stops broadcasts from other
        // apps from reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mWapPayBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mWapPayBroadcastReceiver, intentFilter);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the returned intent; a null intent is ignored.
        if (data == null) {
            return;
        }
        LogUtils.d(data.toString());
    }

    public void onStop(Activity activity) {
    }


    public void onPause(Activity activity) {
        // Unregistering also clears the static field, so the next onResume builds a new receiver
        // without a callback until yeepay sets one again.
        if (mWapPayBroadcastReceiver != null && receiverFlag) {
            activity.unregisterReceiver(mWapPayBroadcastReceiver);
            mWapPayBroadcastReceiver = null;
            LogUtils.d("unregisterReceiver");
        }
    }

    public void onDestroy(Activity activity) {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered
        // with this activity, so the failure is caught and only logged.
        try {
            if (mWapPayBroadcastReceiver != null && receiverFlag) {
                activity.unregisterReceiver(mWapPayBroadcastReceiver);
                mWapPayBroadcastReceiver = null;
                LogUtils.d("unregisterReceiver");
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void onApplicationCreate(Application app) {
    }


    public void wechatH5(Activity activity, PayBean payBean, OrderInfo orderInfo, GameRoleInfo gameInfo, int rechargeType) {
        Log.d(TAG, "wechatH5() called with: rechargeType = [" + rechargeType + "]");
        //如果当前用户安装了微信
        if (isWeixinAvilible(activity)) {
            Intent intent = new Intent(activity, SDKActivity.class);
            intent.putExtra("KEY_THEME", 7632642);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WechatH5PayFragment");
            Bundle bundle = new Bundle();
            String payInfo = payBean.getOrderinfo();
            try {
                // The order info must be a JSON object with pay_referer and pay_url strings; a
                // missing key or malformed text throws JSONException, skips startActivity and
                // takes the error branch.
                JSONObject jsonObject = new JSONObject(payInfo);
                bundle.putString("PAY_REFERRER", jsonObject.getString("pay_referer"));
                bundle.putString("KEY_PAY_URL", jsonObject.getString("pay_url"));
                bundle.putString("PAY_H5_ORDERID", payBean.getOrder_id());
                bundle.putString("PAY_H5_AMOUNT", String.valueOf(orderInfo.getAmount()));
                bundle.putSerializable("PAY_ORDER_INFO", orderInfo);
                bundle.putSerializable("PAY_GAME_INFO", gameInfo);
                bundle.putSerializable("PAY_H5_RECHARGE_TYPE", rechargeType);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } catch (JSONException e) {
                // rechargeType 1 only shows the toast; any other type also reports failure to the
                // SDK pay notifier with the game's order ID.
                if (rechargeType != 1)
                    SDKYXNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getcPOrderID(), "订单信息错误", "");
                ToastUtil.showShort(activity.getApplication().getApplicationContext(), "订单信息错误");
            }
        } else {
            if (rechargeType != 1)
                SDKYXNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getcPOrderID(), "用户未安装微信", "");
            ToastUtil.showShort(activity.getApplication().getApplicationContext(), "用户未安装微信");
        }
        activity.finish();

    }


    /**
     * 支付回调
     */
    public interface ResultCallback {
        /**
         * 支付成功
         */
        void onSuccess(String message);

        /**
         * 支付取消
         */
        void onCancel(String message);

        /**
         * 支付失败
         */
        void onFailed(String error);
    }

}
