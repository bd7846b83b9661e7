package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantero.common.ExitCallback;
import com.lanrenia.sdk.market.core.ChannelSDKImpl;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.widget.dialog.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Jobs 3-5 from MainActivity against the stand-in, logged in as its seeded demo001. */
@RunWith(RobolectricTestRunner.class)
public class PayAndAccountJobsTest extends JobTestSupport {
    private static final String FAILED = "支付失败，返回结果：code ";

    @Before
    public void ownPayScreen() {
        stub.setSwitch("pay_type", "off"); // the SDK's own pay screen (PayFragment), not the web cashier
    }

    @Test
    public void fixedPayByAlipayEndsUnpaid() throws Exception {
        launch();
        main.get().onPaymentEvent(null);
        waitToast("用户未登录");
        login("demo001");
        main.get().onPaymentEvent(null);
        Fragment pay = waitFor("PayFragment");
        assertEquals("1", stub.lastParams("pay/createOrder").get("amount"));
        assertEquals("0.01元", text(pay, "sdk7477_frag_pay_money"));
        click(pay, "sdk7477_frag_pay_alipay");
        await(() -> params("pay/beginpay_android").contains("pay_type=alipay"));
        // the market order is the SDK's cp order; the PayTask stand-in answers 4000 (not paid)
        waitToast(FAILED + "-1, " + stub.lastParams("pay/beginpay_android").get("out_orderid") + " 4000 ");
    }

    @Test
    public void customPayByWebCashierEndsUnpaidAndAnEmptyAmountOnlyToasts() throws Exception {
        stub.setSwitch("pay_type", "on");
        login("demo001");
        main.get().onCustomizePaymentEvent(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("请输入正确金额");
        assertNull(stub.lastParams("pay/createOrder"));
        main.get().onCustomizePaymentEvent(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("gem60");
        EditText amount = (EditText) form.getChildAt(1);
        amount.setText("9");
        amount.getText().replace(0, 1, "600"); // typing over a selected amount replaces it
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fragment web = waitFor("WebFragment");
        assertEquals("gem60", stub.lastParams("pay/createOrder").get("productId"));
        assertEquals("600", stub.lastParams("pay/createOrder").get("amount"));
        web.getActivity().onBackPressed(); // leaving the cashier unpaid
        waitToast(FAILED + "-1, 支付取消:" + stub.orderIds().get(stub.orderIds().size() - 1));
    }

    @Test
    public void coinPayIsRefusedWithoutBalanceOrPayCode() throws Exception {
        login("demo001");
        main.get().onPaymentEvent(null);
        Fragment pay = waitFor("PayFragment");
        click(pay, "sdk7477_frag_pay_currency");
        waitToast("手游币不足");
        stub.setUserField("coin_money", 100);
        click(pay, "sdk7477_frag_pay_currency");
        click(waitFor("CurrencyPayFragment"), "sdk7477_frag_currency_pay");
        Fragment code = waitFor("PayCodeFragment");
        setText(code, "sdk7477_frag_pay_code_code", "123456");
        TextView tip = view(code, "sdk7477_frag_pay_code_error_tip");
        await(() -> tip.getVisibility() == View.VISIBLE && tip.getText().toString().equals("支付密码错误"));
        assertNull(stub.lastParams("pay/payPlatformGame"));
    }

    @Test
    public void wechatH5PageEndsUnpaid() throws Exception {
        installWechat();
        login("demo001");
        confirmWechatPay().performClick();
        waitToast(FAILED + "-104, 订单未支付"); // pay_log_fix took it, pay/queryOrder says not paid
        assertNotNull(stub.lastParams("pay/pay_log_fix"));
        assertNotNull(stub.lastParams("pay/queryOrder"));
    }

    @Test
    public void roleReportsReachTheStandIn() throws Exception {
        login("demo001");
        main.get().onCreateRoleEvent(null);
        await(() -> params("user/roleinfo_v1").contains("roleType=create") && params("Api/reportUserRole").contains("report_level=15"));
        main.get().onRoleUpgradeEvent(null);
        await(() -> params("user/roleinfo_v1").contains("roleType=upgrade"));
        main.get().onEnterGameEvent(null);
        await(() -> params("user/roleinfo_v1").contains("roleType=enterGame"));
        assertNotNull(stub.lastParams("user/install")); // market CPS reports
        assertNotNull(stub.lastParams("user/reportEvent"));
    }

    @Test
    public void logoutOpensTheLoginScreenAgainAndDeleteAccountIsNotSupported() throws Exception {
        launch();
        main.get().onLogoutEvent(null);
        waitToast("用户未登录");
        login("demo001");
        opened.clear();
        main.get().onLogoutEvent(null);
        waitFor("(Register|Account)LoginFragment");
        assertEquals(View.GONE, panel());
        main.get().onRemoveAccountEvent(null);
        waitToast("注销失败 code=-1, msg=暂不支持");
    }

    @Test
    public void exitDialogConfirmReachesExitFinishCancelClosesAndVersionToasts() throws Exception {
        launch();
        main.get().onVersionEvent(null);
        assertEquals("MixSDK版本号:133\nMixSDK版本名:1.3.3", ShadowToast.getTextOfLatestToast());
        main.get().onExitEvent(null);
        Dialog d = dialog(MessageDialog.class);
        assertNotNull("exit dialog", d);
        assertEquals("退出游戏", text(d, "sdk7477_dialog_message_title"));
        d.findViewById(RUtil.id("sdk7477_dialog_message_close")).performClick();
        assertFalse(d.isShowing());
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d = dialog(MessageDialog.class);
        assertNotNull("exit dialog", d);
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

    private String params(String path) {
        return String.valueOf(stub.lastParams(path));
    }
}
