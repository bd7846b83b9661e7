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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantero.common.ExitCallback;
import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.market.core.ChannelSDKImpl;
import com.lanrenia.sdk.market.core.IChannelSDK;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.stub.BackendStub;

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

/**
 * Jobs 3-5 (issue 10) from MainActivity against the stand-in, logged in as the seeded account
 * demo001: pay ends unpaid at the demo's PayCallback, role reports, logout, delete account, exit
 * dialog, version.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAndAccountJobsTest {
    private static final String FAILED = "支付失败，返回结果：code ";
    private BackendStub stub;
    private ActivityController<MainActivity> main;
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // statics outlive a test while prefs and the clock start again: as in a new process
        set(CacheHelper.getInstance(), CacheHelper.class, "appInitInfo", null);
        set(ChannelSDKImpl.getInstance(), IChannelSDK.class, "loadingDialog", null);
        set(SDKConfig.getInternal(), SDKConfig.class, "isInit", false);
        SDKConfig.getInternal().appId = null;
        SDKConfig.getInternal().isLogin = false;
        com.lanrenia.sdk.cache.CacheHelper.getHelper().setInit(false);
        set(null, Util.class, "lastClickTime", -500L);
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        stub = new BackendStub();
        stub.setSwitch("pay_type", "off"); // the SDK's own pay screen, not the web cashier
        System.setProperty("sdk.server", stub.start());
        main = DemoLauncher.startMain(() -> ShadowToast.showedToast("Activity初始化成功"), 10000);
        // the market answers at once; the platform's own init page (InitFragment) runs 1 ms later
        pump(() -> com.lanrenia.sdk.cache.CacheHelper.getHelper().isInit(), 10000);
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy(); // SDK.onDestroy: logged out for the next test
        stub.stop();
        System.clearProperty("sdk.server");
    }

    @Test
    public void fixedPayByAlipayEndsUnpaidAtTheDemoCallback() throws Exception {
        main.get().onPaymentEvent(null);
        pump(() -> ShadowToast.showedToast("用户未登录"), 5000);
        assertTrue("not logged in", ShadowToast.showedToast("用户未登录"));
        login();
        main.get().onPaymentEvent(null);
        Fragment pay = waitFor("PayFragment");
        assertEquals("1", stub.lastParams("pay/createOrder").get("amount"));
        assertEquals("0.01元", text(pay, "sdk7477_frag_pay_money"));
        click(pay, "sdk7477_frag_pay_alipay");
        waitToast(FAILED + "-1, " + marketOrder() + " 4000 ");
        assertEquals("alipay", stub.lastParams("pay/beginpay_android").get("pay_type"));
    }

    @Test
    public void customPayTakesTheTypedAmountAndAnEmptyAmountOnlyToasts() throws Exception {
        login();
        main.get().onCustomizePaymentEvent(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(() -> false, 300);
        assertTrue(ShadowToast.showedToast("请输入正确金额"));
        assertNull(stub.lastParams("pay/createOrder"));
        main.get().onCustomizePaymentEvent(null);
        LinearLayout form = (LinearLayout) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("gem60");
        ((EditText) form.getChildAt(1)).setText("600");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fragment pay = waitFor("PayFragment");
        assertEquals("gem60", stub.lastParams("pay/createOrder").get("productId"));
        assertEquals("6.0元", text(pay, "sdk7477_frag_pay_money"));
        click(pay, "sdk_7477_head_close");
        waitToast(FAILED + "-1, 支付取消:" + marketOrder());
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
        ((TextView) code.getView().findViewById(RUtil.id("sdk7477_frag_pay_code_code"))).setText("123456");
        TextView tip = code.getView().findViewById(RUtil.id("sdk7477_frag_pay_code_error_tip"));
        pump(() -> tip.getVisibility() == View.VISIBLE, 5000);
        assertEquals("支付密码错误", tip.getText().toString());
    }

    @Test
    public void wechatH5PageEndsUnpaidAfterQueryingTheOrder() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        login();
        main.get().onPaymentEvent(null);
        click(waitFor("PayFragment"), "sdk7477_frag_pay_wechat");
        Fragment h5 = waitFor("WechatH5PayFragment");
        WebView web = h5.getView().findViewById(RUtil.id("sdk7477_wxweb"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/pay/h5?order_id="));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        View result = h5.getView().findViewById(RUtil.id("result"));
        pump(() -> result.getVisibility() == View.VISIBLE, 5000);
        click(h5, "result_confirm");
        waitToast(FAILED + "-104, 订单未支付");
        assertNotNull(stub.lastParams("pay/pay_log_fix"));
        assertNotNull(stub.lastParams("pay/queryOrder"));
    }

    @Test
    public void roleReportsReachTheStandIn() throws Exception {
        login();
        main.get().onCreateRoleEvent(null);
        pump(() -> stub.lastParams("Api/reportUserRole") != null && stub.lastParams("user/roleinfo_v1") != null, 5000);
        assertEquals("create", stub.lastParams("user/roleinfo_v1").get("roleType"));
        main.get().onRoleUpgradeEvent(null);
        pump(() -> "upgrade".equals(stub.lastParams("user/roleinfo_v1").get("roleType")), 5000);
        main.get().onEnterGameEvent(null);
        pump(() -> "enterGame".equals(stub.lastParams("user/roleinfo_v1").get("roleType")), 5000);
        assertEquals("enterGame", stub.lastParams("user/roleinfo_v1").get("roleType"));
        assertEquals("10101", stub.lastParams("Api/reportUserRole").get("role"));
    }

    @Test
    public void logoutHidesThePanelAndOpensTheLoginScreenAgain() throws Exception {
        main.get().onLogoutEvent(null);
        waitToast("用户未登录");
        login();
        started.clear();
        main.get().onLogoutEvent(null);
        pump(() -> panel() == View.GONE && !started.isEmpty(), 5000);
        assertEquals(View.GONE, panel());
        assertEquals("com.lanrenia.sdk.ui.SDKActivity", started.get(0).getClass().getName());
        main.get().onRemoveAccountEvent(null);
        waitToast("注销失败 code=-1, msg=暂不支持");
    }

    @Test
    public void exitDialogConfirmReachesExitFinishCancelCloses() throws Exception {
        main.get().onVersionEvent(null);
        assertEquals("MixSDK版本号:133\nMixSDK版本名:1.3.3", ShadowToast.getTextOfLatestToast());
        main.get().onExitEvent(null);
        Dialog d = waitDialog();
        assertEquals("退出游戏", ((TextView) d.findViewById(RUtil.id("sdk7477_dialog_message_title"))).getText().toString());
        d.findViewById(RUtil.id("sdk7477_dialog_message_close")).performClick();
        assertFalse(d.isShowing());
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog back = waitDialog();
        // exitFinish of the demo ends with System.exit(0): put a recorder in GanWanApi's slot for it
        Object ganWan = field(ChannelSDKImpl.getInstance(), "ganWanApi");
        assertTrue(field(ganWan, "exitCallback").getClass().getName().startsWith(MainActivity.class.getName()));
        boolean[] finished = new boolean[1];
        Field slot = ganWan.getClass().getDeclaredField("exitCallback");
        slot.setAccessible(true);
        slot.set(ganWan, (ExitCallback) () -> finished[0] = true);
        back.findViewById(RUtil.id("sdk7477_dialog_message_again")).performClick();
        assertTrue(finished[0]);
        assertFalse(back.isShowing());
    }

    // ---- helpers ----

    /** Account login of the stand-in's seeded user from the demo's Login button. */
    private void login() throws Exception {
        ((ViewGroup) main.get().findViewById(RUtil.id("demo_ll_external"))).getChildAt(0).performClick();
        Fragment f = waitFor("RegisterLoginFragment");
        click(f, "ll_switch_account_login");
        f = waitFor("AccountLoginFragment");
        setText(f, "sdk7477_login_account_account", "demo001");
        setText(f, "sdk7477_login_account_password", "demo123456");
        ((android.widget.CheckBox) f.getView().findViewById(RUtil.id("account_login_cb"))).setChecked(true);
        click(f, "sdk7477_login_account_login");
        pump(() -> panel() == View.VISIBLE, 10000);
        assertEquals("logged in", View.VISIBLE, panel());
    }

    /** The market order (pay/createOrder) is the stand-in's first order; the SDK's cp order id. */
    private String marketOrder() {
        return stub.orderIds().get(0);
    }

    private int panel() {
        return main.get().findViewById(RUtil.id("demo_sv_inside")).getVisibility();
    }

    private void waitToast(String text) throws Exception {
        pump(() -> ShadowToast.showedToast(text), 10000);
        assertTrue("toast " + text + " (latest: " + ShadowToast.getTextOfLatestToast() + ")", ShadowToast.showedToast(text));
    }

    private Dialog waitDialog() throws Exception {
        pump(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    /** Pumps until the newest live SDKActivity shows a fragment of that class on top; returns it. */
    private Fragment waitFor(String fragment) throws Exception {
        Fragment[] found = new Fragment[1];
        pump(() -> (found[0] = topFragment()) != null && found[0].getClass().getSimpleName().equals(fragment)
                && found[0].getView() != null, 10000);
        assertEquals(fragment, found[0] == null ? null : found[0].getClass().getSimpleName());
        return found[0];
    }

    private Fragment topFragment() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i);
            if (a instanceof FragmentActivity && !a.isFinishing()) {
                Fragment top = null;
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (!f.isHidden()) top = f;
                }
                return top;
            }
        }
        return null;
    }

    private static void set(Object o, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String text(Fragment f, String id) {
        return ((TextView) f.getView().findViewById(RUtil.id(id))).getText().toString();
    }

    private static void setText(Fragment f, String id, String s) {
        ((TextView) f.getView().findViewById(RUtil.id(id))).setText(s);
    }

    private void click(Fragment f, String id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
        f.getView().findViewById(RUtil.id(id)).performClick();
    }

    /** Idles the main looper with the clock running, starts each activity asked for (kept in started). */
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
