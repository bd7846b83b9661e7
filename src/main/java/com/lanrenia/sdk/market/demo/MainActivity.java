/*
 * Demo screen that drives the MixSDKAPI singleton: onCreate initialises the SDK, and button
 * handlers run login, logout, account deletion, role reporting, payment and exit through it. A
 * successful login reveals the scroll view of in-game actions, while logout, account deletion and
 * a channel-side logout each hide it again and clear iUserInfo. All role reports share one
 * builder, setUserInfo, and differ only by a type code that the calling handler picks. Payments
 * are counted in fen and go through pay, with the amount taken either from per-channel defaults or
 * from a dialog. Most lifecycle, window and result callbacks call super and then forward the same
 * arguments to the SDK.
 */
package com.lanrenia.sdk.market.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantero.common.ChannelLogoutCallback;
import com.lantero.common.DeleteAccountCallback;
import com.lantero.common.ExitCallback;
import com.lantero.common.InitCallback;
import com.lantero.common.LoginCallback;
import com.lantero.common.LogoutCallback;
import com.lantero.common.PayCallback;
import com.lantero.common.data.IPayInfo;
import com.lantero.common.data.IUserInfo;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.util.RUtil;

/**
 * 一个Activity
 */
public class MainActivity extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Holds the controls that need a logged-in user; it is hidden in onCreate, shown by a
     * successful login, and hidden again whenever the session ends.
     */
    private ScrollView mScrollView;
    private TextView tvTips;
    /**
     * Set from the login result and reset to null on logout, account deletion and channel-side
     * logout.
     */
    private IUserInfo iUserInfo;

    /**
     * Reached both from the exit button and from the back key. The SDK decides when exitFinish
     * runs, and that callback reports role type 4 before ending the process with System.exit(0).
     */
    private void exit() {
        //启动退出SDK方法（游戏发行渠道可能有要求你使用此方法，具体看渠道的SDK说明）
        //注:多Activity游戏，在哪个Activity启动退出，exit方法就请写那个Activity的示例代码
        MixSDKAPI.getInstance().exit(new ExitCallback() {
            @Override
            public void exitFinish() {
                //sdk关闭游戏Activity的时候回调
                //在此处调用上报“退出游戏”到CPServer接口
                setUserInfo(4);
                //退出SDK之后，cp调用自己游戏的退出方法。
                //以demo为例
                System.exit(0);
            }
        });
    }

    /**
     * On success the user is stored and the logged-in controls are shown. On failure only a toast
     * appears, so those controls stay hidden.
     */
    private void login() {
        //启动登陆方法
        MixSDKAPI.getInstance().login(new LoginCallback() {
            @Override
            public void onSuccess(IUserInfo userInfo) {
                //登录成功回调。参数userInfo为封装类对象
                tvTips.setText(userInfo.toString());
                showToast("登录成功" + userInfo);
                iUserInfo = userInfo;
                mScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFaild(int code, String message) {
                //登录失败回调。参数code和message都代表错误信息，游戏方可自己根据情况对登录失败进行处理。
                showToast("登录失败:" + code + ", " + message);
            }
        });
    }

    /**
     * The role fields are fixed sample values; only productID and amount come from the caller. The
     * amount is in fen, so 100 means 1 yuan. This activity is passed to the SDK as the context for
     * the payment UI.
     */
    private void pay(final String productID, final int amount) {
        //支付接口
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        //服务器id
        gameRoleInfo.setServerID("1");
        //服务器名称
        gameRoleInfo.setServerName("这是我的服务器名称");
        //游戏角色名称
        gameRoleInfo.setGameRoleName("这是我的角色名称");
        //角色ID
        gameRoleInfo.setGameRoleID("10101");
        //当前等级
        gameRoleInfo.setGameRoleLevel(10);
        //战力数值
        gameRoleInfo.setnGameRolePower(38);
        //当前所在关卡名称
        gameRoleInfo.setChapter("demo测试，暂无关卡");
        //游戏角色创建时间
        gameRoleInfo.setGameRoleCTime(1456789000);

        OrderInfo orderInfo = new OrderInfo();
        //游戏订单ID(游戏方订单ID,由cpserver服务器生成,如果是中间网关，就生成cpserver订单和自己游戏的订单，再根据两个订单id区分)
        orderInfo.setCPOrderID("游戏方订单ID");
        //商品ID(必须和MixSDK后台录入的商品保持一致),产品ID
        orderInfo.setProductID(productID);
        //此次充值中，具体购买商品的名称
        orderInfo.setProductName("屠龙宝刀");
        //此次充值中，具体购买商品的描述
        orderInfo.setProductDesc("屠龙宝刀使用说明");
        //此次充值应付的金额(以“分”为单位的整数值)
        orderInfo.setAmount(amount);

        // The toast is shown before the SDK call, so the order details appear even when the
        // payment later fails.
        showToast("订单信息：" + orderInfo);

        MixSDKAPI.getInstance().pay(this, gameRoleInfo, orderInfo, new PayCallback() {
            @Override
            public void onSuccess(IPayInfo info) {
                //付费成功回调
                showToast("支付成功，返回结果：" + info);
            }

            @Override
            public void onFaild(int code, String msg) {
                //付费失败回调。code及msg为错误信息。
                showToast("支付失败，返回结果：code " + code + ", " + msg);
            }
        });
    }

    /**
     * Builds the same sample role each time; only type varies by caller: 1 from create-role, 2
     * from role upgrade, 3 from entering the game and 4 from the exit callback. The report is sent
     * to the SDK and then echoed in a toast.
     */
    private void setUserInfo(int type) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        //服务器id
        gameRoleInfo.setServerID("10086");
        //服务器名称
        gameRoleInfo.setServerName("这是我的服务器名称测试");
        //游戏角色名称
        gameRoleInfo.setGameRoleName("这是我的角色名称");
        //角色ID
        gameRoleInfo.setGameRoleID("10101");
        //当前等级
        gameRoleInfo.setGameRoleLevel(15);
        //战力数值
        gameRoleInfo.setnGameRolePower(38);
        //当前所在关卡名称
        gameRoleInfo.setChapter("demo测试，暂无关卡");
        //游戏角色创建时间
        gameRoleInfo.setGameRoleCTime(1456789000);
        gameRoleInfo.setType(type);

        //提交角色信息到SDK方法
        MixSDKAPI.getInstance().setGameRoleInfo(gameRoleInfo);

        showToast("上报信息：" + gameRoleInfo);
    }

    /**
     * All toasts in this activity go through here, short duration and anchored to the bottom edge.
     */
    private void showToast(String msg) {
        Toast toast = Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    /**
     * Calls super first, then passes the unchanged request and result to the SDK so that it can
     * finish flows it started from this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //添加生命周期方法
        Log.i(TAG, "onActivityResult: =================");
        super.onActivityResult(requestCode, resultCode, data);
        MixSDKAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MixSDKAPI.getInstance().onAttachedToWindow(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MixSDKAPI.getInstance().onConfigurationChanged(newConfig);
    }


    /**
     * Only the external layout is visible at start; the inside scroll view stays gone until login
     * succeeds. Layout and view ids are resolved from name strings through RUtil.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("demo_activity_main"));
        LinearLayout llExternal = findViewById(RUtil.id("demo_ll_external"));
        llExternal.setVisibility(View.VISIBLE);
        mScrollView = findViewById(RUtil.id("demo_sv_inside"));
        mScrollView.setVisibility(View.GONE);

        tvTips = findViewById(RUtil.id("demo_tv_tips"));
        //获取渠道ID
        MixSDKAPI.getInstance().getChannel();
        //SDK初始化方式
        MixSDKAPI.getInstance().init(this, new InitCallback() {
            @Override
            public void onSuccess() {
                showToast("Activity初始化成功");
            }

            @Override
            public void onFaild(int code, String msg) {
                showToast(code + " " + msg);
            }
        }, new ChannelLogoutCallback() {
            @Override
            public void channelLogout() {
                showToast("渠道SDK悬浮球退出登录");
                iUserInfo = null;
                mScrollView.setVisibility(View.GONE);
                login();
            }
        });
    }

    public void onCreateRoleEvent(View v) {
        setUserInfo(1);
    }

    /**
     * Lets a tester enter any product ID and amount. Because the amount field uses
     * CashierInputFilter, its text is digits no greater than Integer.MAX_VALUE, which
     * Integer.parseInt accepts.
     */
    public void onCustomizePaymentEvent(View v) {
        final EditText etPay = new EditText(this);
        etPay.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        etPay.setFilters(new InputFilter[]{new CashierInputFilter()});
        etPay.setHint("金额（分）");

        final EditText etPayID = new EditText(this);
        etPayID.setHint("商品ID");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);//垂直布局

        layout.addView(etPayID, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT);
        layout.addView(etPay, ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT);

        AlertDialog.Builder inputDialogPayDialog = new AlertDialog.Builder(this);
        inputDialogPayDialog.setTitle("输入金额,单位：分").setView(layout).setNegativeButton("取消", null);
        inputDialogPayDialog.setPositiveButton("确定", (dialog, which) -> {
            String amount = etPay.getText().toString();

            // An empty amount shows a hint toast and skips pay. The product ID is passed exactly
            // as typed, even when it is empty.
            if (!TextUtils.isEmpty(amount)) {
                int payAmount = Integer.parseInt(amount);
                String payID = etPayID.getText().toString();
                pay(payID, payAmount);
                return;
            }
            showToast("请输入正确金额");
        });
        inputDialogPayDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MixSDKAPI.getInstance().onDestroy(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MixSDKAPI.getInstance().onDetachedFromWindow(this);
    }

    public void onEnterGameEvent(View v) {
        setUserInfo(3);
    }

    public void onExitEvent(View view) {
        exit();
    }

    /**
     * The back key is consumed here and turned into the SDK exit flow; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onLoginEvent(View v) {
        login();
    }

    /**
     * On success the stored user is cleared and the logged-in controls are hidden, but login is
     * not started again. On failure only the message is shown.
     */
    public void onLogoutEvent(View v) {
        //调用logout接口注销MixSDK，可以在该方法的回调中重新调用login接口进行重新登陆。
        MixSDKAPI.getInstance().logout(new LogoutCallback() {
            @Override
            public void onFailed(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess() {
                iUserInfo = null;
                mScrollView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MixSDKAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MixSDKAPI.getInstance().onPause(this);
    }

    /**
     * Picks a product ID and amount from the channel name. Branches that only assign productID
     * fall through to the final call at 100 fen, while the others call pay and return directly.
     * For example, an unlisted channel ends with product "1" at 1 fen.
     */
    public void onPaymentEvent(View v) {
        //注意，这个测试商品id填写一般你在平台后台填写的商品id。能支付成功的前提是在平台后台用你的包名签名新增了新商品。
        String productID;
        if (MixSDKAPI.getInstance().getChannel().equals("huawei")) {
            //华为
            productID = "axmqyz.12.0.1";
        } else if (MixSDKAPI.getInstance().getChannel().equals("testhuawei")) {
            productID = "100";
        } else if (MixSDKAPI.getInstance().getChannel().equals("yiyuan") ||
                MixSDKAPI.getInstance().getChannel().equals("ninenineoneseven") ||
                MixSDKAPI.getInstance().getChannel().equals("gamefan") ||
                MixSDKAPI.getInstance().getChannel().equals("btgo") ||
                MixSDKAPI.getInstance().getChannel().equals("chudian") ||
                MixSDKAPI.getInstance().getChannel().equals("tzoo") ||
                MixSDKAPI.getInstance().getChannel().equals("manba") ||
                MixSDKAPI.getInstance().getChannel().equals("lizi") ||
                MixSDKAPI.getInstance().getChannel().equals("zixia") ||
                MixSDKAPI.getInstance().getChannel().equals("wanka")
        ) {
            // This group of channels shares product "1" at 100 fen, which is 1 yuan.
            pay("1", 100);
            return;
        } else if (MixSDKAPI.getInstance().getChannel().equals("yyb")) {
            //应用宝 测试账号
            pay("test01", 10);
            return;
        } else if (MixSDKAPI.getInstance().getChannel().equals("bilibili")) {
            productID = "88001";
        } else {
            productID = "1";
            pay(productID, 1);
            return;
        }
        //注意，在MixSDK中支付金额的单位是“分”，这里设置的金额是1元。1元=100分
        pay(productID, 100);
    }

    /**
     * Passes null as the second argument. On success the session is treated as ended, the same way
     * logout ends it.
     */
    public void onRemoveAccountEvent(View v) {
        MixSDKAPI.getInstance().deleteAccount(this, null, new DeleteAccountCallback() {
            @Override
            public void onSuccess() {
                showToast("注销成功");
                iUserInfo = null;
                mScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int code, String message) {
                showToast("注销失败 code=" + code + ", msg=" + message);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MixSDKAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MixSDKAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MixSDKAPI.getInstance().onResume(this);
    }

    public void onRoleUpgradeEvent(View v) {
        setUserInfo(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MixSDKAPI.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MixSDKAPI.getInstance().onStop(this);
    }

    /**
     * Both version figures are literals in this method; nothing here reads them from the SDK.
     */
    public void onVersionEvent(View v) {
        showToast("MixSDK版本号:" + 133 + "\nMixSDK版本名:" + "1.3.3");
    }

    /**
     * Forwarded after super so that the SDK can react when this window gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MixSDKAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

}
