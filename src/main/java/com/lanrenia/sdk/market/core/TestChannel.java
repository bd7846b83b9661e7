package com.lanrenia.sdk.market.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.lantero.common.ExitCallback;
import com.lantero.common.InitApplicationCallback;
import com.lantero.common.InitCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.LogoutCallback;
import com.lantero.common.PayCallback;
import com.lantero.common.data.IPayInfo;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test channel: init, login, pay and exit show dialogs so a tester can trigger either callback by
 * hand.
 */
public class TestChannel extends AbstractPayChannel {
    /**
     * Public, static and mutable; getMode() returns whatever was last assigned.
     */
    public static String mode = "test";

    //单例，volatile 可防止重排序
    private static volatile TestChannel instance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static TestChannel getInstance() {
        if (instance == null) {
            synchronized (TestChannel.class) {
                if (instance == null) {
                    instance = new TestChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void exit(Activity activity, final ExitCallback callback) {
        Logger2.debug("exit");
        // Not cancelable, so the back key cannot close the dialog. "取消退出" just closes it with no
        // callback, and "退出游戏" calls exitFinish().
        new AlertDialog.Builder(activity)
                .setTitle("退出测试弹窗")
                .setMessage("可以通过下列按钮测试退出回调")
                .setPositiveButton("取消退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.exitFinish();
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void init(Activity activity, final InitCallback callback) {
        Logger2.debug("init");
        // Not cancelable, so the tester must choose, and exactly one of onSuccess or onFaild(-1,
        // …) runs.
        new AlertDialog.Builder(activity)
                .setTitle("初始化测试弹窗")
                .setMessage("可以通过下列按钮测试初始化成功与失败回调")
                .setPositiveButton("初始化成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onSuccess();
                    }
                }).setNegativeButton("初始化失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.onFaild(-1, "测试初始化失败");
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void login(Activity activity, final LoginCallback callback) {
        Logger2.debug("login");
        // Success goes through a real server auth request; failure reports -1 at once.
        new AlertDialog.Builder(activity)
                .setTitle("登录测试弹窗")
                .setMessage("可以通过下列按钮测试登录成功与失败回调")
                .setPositiveButton("登录成功", new LoginDialogListener(this,activity,callback))
                .setNegativeButton("登录失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.onFaild(-1, "测试登录失败");
                    }
                }).setCancelable(false).create().show();
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        Logger2.info("setGameRoleInfo");
    }

    @Override
    void startPay(final Activity activity, JSONObject json, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo, final PayCallback callback) {
        Logger2.debug("pay");
        // If json has no orderId, an empty id is still passed on to queryOrder.
        String orderId = "";
        try {
            orderId = json.getString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalOrderId = orderId;
        new AlertDialog.Builder(activity)
                .setTitle("支付测试弹窗")
                .setMessage("可以通过下列按钮测试支付成功与失败回调")
                .setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // queryOrder receives the order id and the role's user id in this map.
                        Map<String, Object> map = new HashMap<>();
                        map.put("orderId", finalOrderId);
                        map.put("uid", gameRoleInfo.getUserId());
                        queryOrder(activity,gameRoleInfo,orderInfo, new IPayInfo(orderInfo.getProductID(),orderInfo.getCPOrderID(),orderInfo.getProductName(),""), finalOrderId, map,callback);
                    }
                }).setNegativeButton("支付失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.onFaild(-1, "测试支付失败");
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void initApplication(Application application, InitApplicationCallback callback) {
        Logger2.debug("onApplicationCreate() called with: application = [" + application + "], callback = [" + callback + "]");
        // Reports success at once, with no dialog.
        callback.onSuccess();
    }

    @Override
    public void logout(LogoutCallback callback) {
        Logger2.info("logout");
        // Always succeeds immediately.
        callback.onSuccess();
    }

    @Override
    public boolean isLoginDebug(){
        return false;
    }

    @Override
    public boolean isSdkEnabled() {
        return true;
    }

    public String getMode() {
        return mode;
    }
}
