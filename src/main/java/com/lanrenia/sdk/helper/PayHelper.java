/*
 * Routes a game's payment request to the right SDK page and posts each launch onto the main
 * thread. showPayView creates the shared main-thread handler and, when the user is not logged in,
 * shows a toast and stops. A verified user (non-empty ID card) goes to the web payment page when
 * the status bean's pay type is true, otherwise to the native pay fragment. An unverified user
 * goes to the real-name page first when the anti-addiction payment switch is on, and otherwise
 * gets the same two payment choices. Role and order objects travel to the pages as serializable
 * extras.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.OkHttpUtil;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * description :支付帮助类
 */

public class PayHelper {
    /**
     * Created afresh at the start of each showPayView call; the open methods post through it, so
     * they may run only after that assignment.
     */
    private Handler mMainHandler;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PayHelper INSTANCE = null;

    private PayHelper() {
    }

    public static PayHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (PayHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PayHelper();
                }
            }
        }

        return INSTANCE;
    }


    private void openPayModule(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo) {
        // Even with a delay of 0 the launch runs in a later turn of the main looper, so the
        // activity always starts on the main thread.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632641);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "PayFragment");
                Bundle bundle = new Bundle();
                // Order and role are passed as serializable extras under ARG_ORDERINFO and
                // ARG_GAMEROLEINFO.
                bundle.putSerializable("ARG_ORDERINFO", orderInfo);
                bundle.putSerializable("ARG_GAMEROLEINFO", gameRoleInfo);
                intent.putExtras(bundle);
                if ((!(context instanceof Activity)) && Build.VERSION.SDK_INT >= 16) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
            }
        }, 0);
    }

    /**
     * Precondition: mMainHandler exists. The NEW_TASK flag is set when context is not an
     * activity.
     */
    private void openWapPayModule(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", 7632642);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", WebFragment.TAG);
                final Bundle bundle = new Bundle();

                // Builds the query from auth from the cached session, the app id from preferences,
                // and the server, amount, order id, product name, role and extra params from the
                // two objects; getGetUrl turns it into the URL stored for the web fragment.
                Map<String,Object> params=new HashMap<String, Object>();
                params.put("auth",CacheHelper.getHelper().getCurrentAuth());
                params.put("appid",SPUtil.get(context, "7477_appid"));
                params.put("serverid",gameRoleInfo.getServerID());
                params.put("paymoney",orderInfo.getAmount());
                params.put("out_orderid",orderInfo.getcPOrderID());
                params.put("goods_name",orderInfo.getProductName());
                params.put("role_id",gameRoleInfo.getGameRoleID());
                params.put("role_name",gameRoleInfo.getGameRoleName());
                params.put("param",orderInfo.getExtrasParams());
                // The order and role objects also go along whole under the PAY_ keys, apart from
                // the URL.
                bundle.putSerializable("PAY_ORDER_INFO",orderInfo);
                bundle.putSerializable("PAY_GAME_INFO",gameRoleInfo);
                bundle.putString("KEY_FRAGMENT_WEB_URL", OkHttpUtil.getInstance().getGetUrl(context, "https://apim.portal.example/pay/wap", params));
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "支付中心");

                intent.putExtras(bundle);
                if ((!(context instanceof Activity)) && Build.VERSION.SDK_INT >= 16) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
            }
        }, 0);
    }


    /**
     * 支付入口方法
     */
    public void showPayView(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo) {
        // Assigned before the login check so that every branch below can post through it.
        mMainHandler = new Handler(Looper.getMainLooper());

        if (!SDKConfig.getInternal().isLogin) {
            ToastUtil.showShort(context, "用户未登录");
            return;
        }
        LogUtils.d("支付");
        LogUtils.d("pay-->" + gameRoleInfo.toString());
        LogUtils.d("pay-->" + orderInfo.toString());

        // A user counts as verified only by a non-empty ID card on the cached user info.
        if (!TextUtils.isEmpty(CacheHelper.getHelper().getmUserInfo().getId_card())) {//已认证
            if (CacheHelper.getHelper().getmStatusBean().getPay_type()) {
                openWapPayModule(context, gameRoleInfo, orderInfo);
            } else {
                openPayModule(context, gameRoleInfo, orderInfo);
            }
        } else {//未认证
            if (CacheHelper.getHelper().getmStatusBean().getPay_fcm()) {// 启用防沉迷
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, SDKActivity.class);
                        intent.putExtra("KEY_THEME", 7632641);
                        intent.putExtra("KEY_CANCELABLE", false);
                        intent.putExtra("KEY_FRAGMENT_TAG", RealNameFragment.TAG);
                        // Tags the real-name request as coming from payment and carries role and
                        // order along; isforce comes from the status bean's default ID-card
                        // anti-addiction setting.
                        intent.putExtra("type", "pay");
                        intent.putExtra("GAME_INFO", gameRoleInfo);
                        intent.putExtra("ORDER_INFO", orderInfo);
                        intent.putExtra("isforce", CacheHelper.getHelper().getmStatusBean().getDefault_idcard_fcm());
                        if ((!(context instanceof Activity)) && Build.VERSION.SDK_INT >= 16) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        ActivityUtil.startActivity(context, intent, RUtil.adnim("sdk7477_fade_in"), RUtil.adnim("sdk7477_fade_out"));
                    }
                }, 0);
            } else {// 未启用防沉迷
                // With anti-addiction off, unverified users go through the same pay-type choice as
                // verified ones.
                if (CacheHelper.getHelper().getmStatusBean().getPay_type()) {
                    openWapPayModule(context, gameRoleInfo, orderInfo);
                } else {
                    openPayModule(context, gameRoleInfo, orderInfo);
                }
            }
        }
    }

}
