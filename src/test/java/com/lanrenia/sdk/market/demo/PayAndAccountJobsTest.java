package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantero.common.ExitCallback;
import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.market.core.ChannelSDKImpl;
import com.lanrenia.sdk.market.core.IChannelSDK;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.stub.BackendStub;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs 3-5 (issue 10) from MainActivity against the stand-in, logged in as its seeded demo001. */
@RunWith(RobolectricTestRunner.class)
public class PayAndAccountJobsTest {
    private static final String FAILED = "支付失败，返回结果：code ";
    private BackendStub stub;
    private ActivityController<MainActivity> main;
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // statics outlive a test while prefs and the clock start again: as in a new process
        field(CacheHelper.class, "appInitInfo").set(CacheHelper.getInstance(), null);
        field(IChannelSDK.class, "loadingDialog").set(ChannelSDKImpl.getInstance(), null);
        field(SDKConfig.class, "isInit").set(SDKConfig.getInternal(), false);
        SDKConfig.getInternal().appId = null;
        SDKConfig.getInternal().isLogin = false;
        com.lanrenia.sdk.cache.CacheHelper.getHelper().setInit(false);
        field(Util.class, "lastClickTime").set(null, -500L);
        field(DBUtils.class, "mInstance").set(null, null);
        stub = new BackendStub();
        stub.setSwitch("pay_type", "off"); // the SDK's own pay screen (PayFragment), not the web cashier
        System.setProperty("sdk.server", stub.start());
    }

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        stub.stop();
        System.clearProperty("sdk.server");
    }

    @Test
    public void fixedPayByAlipayEndsUnpaid() throws Exception {
        start();
        main.get().onPaymentEvent(null);
        waitToast("用户未登录");
        login();
        main.get().onPaymentEvent(null);
        Fragment pay = waitFor("PayFragment");
        assertEquals("1", stub.lastParams("pay/createOrder").get("amount"));
        assertEquals("0.01元", ((TextView) pay.getView().findViewById(RUtil.id("sdk7477_frag_pay_money"))).getText().toString());
        click(pay, "sdk7477_frag_pay_alipay");
        await(() -> params("pay/beginpay_android").contains("pay_type=alipay"));
        // the market order is the SDK's cp order; the PayTask stand-in answers 4000 (not paid)
        waitToast(FAILED + "-1, " + stub.lastParams("pay/beginpay_android").get("out_orderid") + " 4000 ");
    }

    @Test
    public void customPayByWebCashierEndsUnpaidAndAnEmptyAmountOnlyToasts() throws Exception {
        stub.setSwitch("pay_type", "on");
        login();
        main.get().onCustomizePaymentEvent(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("请输入正确金额");
        assertNull(stub.lastParams("pay/createOrder"));
        main.get().onCustomizePaymentEvent(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("gem60");
        ((TextView) form.getChildAt(1)).setText("600");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fragment web = waitFor("WebFragment");
        assertEquals("gem60", stub.lastParams("pay/createOrder").get("productId"));
        assertEquals("600", stub.lastParams("pay/createOrder").get("amount"));
        web.getActivity().onBackPressed(); // leaving the cashier unpaid
        waitToast(FAILED + "-1, 支付取消:" + stub.orderIds().get(stub.orderIds().size() - 1));
    }

    @Test
    public void coinPayIsRefusedWithoutBalanceOrPayCode() throws Exception {
        login();
        main.get().onPaymentEvent(null);
        Fragment pay = waitFor("PayFragment");
        click(pay, "sdk7477_frag_pay_currency");
        waitToast("手游币不足");
        stub.setUserField("coin_money", 100);
        click(pay, "sdk7477_frag_pay_currency");
        click(waitFor("CurrencyPayFragment"), "sdk7477_frag_currency_pay");
        Fragment code = waitFor("PayCodeFragment");
        setText(code, "sdk7477_frag_pay_code_code", "123456");
        TextView tip = code.getView().findViewById(RUtil.id("sdk7477_frag_pay_code_error_tip"));
        await(() -> tip.getVisibility() == View.VISIBLE && tip.getText().toString().equals("支付密码错误"));
        assertNull(stub.lastParams("pay/payPlatformGame"));
    }

    @Test
    public void wechatH5PageEndsUnpaidAndKeepsAFailedReportForRetry() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        login();
        confirmWechatPay().performClick();
        waitToast(FAILED + "-104, 订单未支付"); // pay_log_fix took it, pay/queryOrder says not paid
        assertNotNull(stub.lastParams("pay/pay_log_fix"));
        assertNotNull(stub.lastParams("pay/queryOrder"));
        // the report fails: the order is kept (T_ORDER) and REPORT_THIRD holds what AccountHelper reads back
        View confirm = confirmWechatPay();
        stub.stop();
        confirm.performClick();
        await(() -> !DBUtils.getInstance().getData().isEmpty());
        Object third = CacheDiskStaticUtils.getSerializable("REPORT_THIRD");
        assertTrue(String.valueOf(third), third instanceof OrderInfo);
        assertEquals(DBUtils.getInstance().getData().get(0).getOrderId(), ((OrderInfo) third).getsPOrderID());
    }

    @Test
    public void roleReportsReachTheStandIn() throws Exception {
        login();
        main.get().onCreateRoleEvent(null);
        await(() -> params("user/roleinfo_v1").contains("roleType=create") && params("Api/reportUserRole").contains("report_level=15"));
        main.get().onRoleUpgradeEvent(null);
        await(() -> params("user/roleinfo_v1").contains("roleType=upgrade"));
        main.get().onEnterGameEvent(null);
        await(() -> params("user/roleinfo_v1").contains("roleType=enterGame"));
    }

    @Test
    public void logoutOpensTheLoginScreenAgainAndDeleteAccountIsNotSupported() throws Exception {
        start();
        main.get().onLogoutEvent(null);
        waitToast("用户未登录");
        login();
        started.clear();
        main.get().onLogoutEvent(null);
        waitFor("(Register|Account)LoginFragment");
        assertEquals(View.GONE, panel());
        main.get().onRemoveAccountEvent(null);
        waitToast("注销失败 code=-1, msg=暂不支持");
    }

    @Test
    public void exitDialogConfirmReachesExitFinishCancelClosesAndVersionToasts() throws Exception {
        start();
        main.get().onVersionEvent(null);
        assertEquals("MixSDK版本号:133\nMixSDK版本名:1.3.3", ShadowToast.getTextOfLatestToast());
        main.get().onExitEvent(null);
        Dialog d = waitDialog();
        assertEquals("退出游戏", ((TextView) d.findViewById(RUtil.id("sdk7477_dialog_message_title"))).getText().toString());
        d.findViewById(RUtil.id("sdk7477_dialog_message_close")).performClick();
        assertFalse(d.isShowing());
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d = waitDialog();
        // the demo's exitFinish ends in System.exit(0), which would end the test JVM: GanWanApi holds
        // it (set by this exit) for ExitNotifier.onSuccess; a recorder takes its place in that slot
        Object ganWan = field(ChannelSDKImpl.class, "ganWanApi").get(ChannelSDKImpl.getInstance());
        Field slot = field(ganWan.getClass(), "exitCallback");
        assertTrue(slot.get(ganWan).getClass().getName().startsWith(MainActivity.class.getName()));
        boolean[] finished = new boolean[1];
        slot.set(ganWan, (ExitCallback) () -> finished[0] = true);
        d.findViewById(RUtil.id("sdk7477_dialog_message_again")).performClick();
        assertTrue("exitFinish", finished[0]);
        assertFalse(d.isShowing());
    }

    // ---- helpers ----

    private void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitToast("Activity初始化成功"); // the market may answer before the platform's InitFragment is done:
        pump(() -> com.lanrenia.sdk.cache.CacheHelper.getHelper().isInit(), 10000);
    }

    /** Account login of the stand-in's seeded user from the demo's Login button. */
    private void login() throws Exception {
        if (main == null) start();
        ((ViewGroup) main.get().findViewById(RUtil.id("demo_ll_external"))).getChildAt(0).performClick();
        click(waitFor("RegisterLoginFragment"), "ll_switch_account_login");
        Fragment f = waitFor("AccountLoginFragment");
        setText(f, "sdk7477_login_account_account", "demo001");
        setText(f, "sdk7477_login_account_password", "demo123456");
        ((CheckBox) f.getView().findViewById(RUtil.id("account_login_cb"))).setChecked(true);
        click(f, "sdk7477_login_account_login");
        await(() -> panel() == View.VISIBLE);
    }

    /** Fixed pay by WeChat H5 up to the page's "paid" button (shown after the hand-over to weixin://). */
    private View confirmWechatPay() throws Exception {
        main.get().onPaymentEvent(null);
        click(waitFor("PayFragment"), "sdk7477_frag_pay_wechat");
        Fragment h5 = waitFor("WechatH5PayFragment");
        WebView web = h5.getView().findViewById(RUtil.id("sdk7477_wxweb"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/pay/h5?order_id=")); // the order's pay_url
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        pump(() -> h5.getView().findViewById(RUtil.id("result")).getVisibility() == View.VISIBLE, 5000);
        return h5.getView().findViewById(RUtil.id("result_confirm"));
    }

    private int panel() { // the demo's logged-in panel
        return main.get().findViewById(RUtil.id("demo_sv_inside")).getVisibility();
    }

    private String params(String path) {
        return String.valueOf(stub.lastParams(path));
    }

    private void await(BooleanSupplier done) throws Exception {
        pump(done, 10000);
        assertTrue(done.getAsBoolean());
    }

    private void waitToast(String text) throws Exception {
        pump(() -> ShadowToast.showedToast(text), 10000);
        assertTrue("toast " + text + " (latest: " + ShadowToast.getTextOfLatestToast() + ")", ShadowToast.showedToast(text));
    }

    /** The exit dialog (sdk7477_dialog_message) once it shows. */
    private Dialog waitDialog() throws Exception {
        Dialog[] d = new Dialog[1];
        pump(() -> { // the init bulletin may show over it
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && x.findViewById(RUtil.id("sdk7477_dialog_message_title")) != null) d[0] = x;
            }
            return d[0] != null;
        }, 5000);
        assertNotNull("exit dialog", d[0]);
        return d[0];
    }

    /** The top fragment of the newest live SDKActivity once its class name matches. */
    private Fragment waitFor(String fragment) throws Exception {
        Fragment[] found = new Fragment[1];
        pump(() -> (found[0] = topFragment()) != null && found[0].getClass().getSimpleName().matches(fragment)
                && found[0].getView() != null, 10000);
        assertTrue(fragment + ": " + found[0], found[0] != null && found[0].getClass().getSimpleName().matches(fragment));
        return found[0];
    }

    private Fragment topFragment() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!(started.get(i) instanceof FragmentActivity) || started.get(i).isFinishing()) continue;
            Fragment top = null;
            for (Fragment f : ((FragmentActivity) started.get(i)).getSupportFragmentManager().getFragments()) {
                if (!f.isHidden()) top = f;
            }
            return top;
        }
        return null;
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void setText(Fragment f, String id, String s) {
        ((TextView) f.getView().findViewById(RUtil.id(id))).setText(s);
    }

    private void click(Fragment f, String id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
        f.getView().findViewById(RUtil.id(id)).performClick();
    }

    /** Idles the main looper with the clock running; starts each SDK activity asked for (in started). */
    private void pump(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                started.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            }
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
