package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.ui.announcement.RichTextNoticeDialog;
import com.lanrenia.sdk.ui.dialog.RealNameTipsView;
import com.lanrenia.sdk.util.RUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job 2 from MainActivity's Login button against the stand-in: register, account login
 * (right / wrong / empty), auto login on the second start, phone login, real-name and teenager
 * pages, set-password after login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobTestSupport {

    @Test
    public void registerThenLoginShowsTheUser() throws Exception {
        Fragment reg = openLogin("RegisterLoginFragment");
        String account = text(reg, "sdk7477_login_account_account");
        click(reg, "sdk7477_login_account_register");
        pump(() -> false, 300);
        // the agreement box starts unticked (user_ticked_switch on): the screen's own check refuses
        assertEquals("请先勾选用户协议！", ShadowToast.getTextOfLatestToast());
        click(reg, "cb_protocol");
        click(reg, "sdk7477_login_account_register");
        Fragment save = waitFor("SaveAccountFragment");
        assertEquals(account, text(save, "sdk7477_get_account_account"));
        click(save, "sdk7477_get_account_login");
        assertLoggedIn(account);
        assertNotNull(stub.lastParams("user/accountCheck"));
    }

    @Test
    public void accountLoginRefusesEmptyAndWrongThenLogsIn() throws Exception {
        Fragment acc = toAccountLogin();
        setText(acc, "sdk7477_login_account_account", "");
        click(acc, "sdk7477_login_account_login");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        setText(acc, "sdk7477_login_account_account", "demo002");
        click(acc, "sdk7477_login_account_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(stub.lastParams("user/accountLogin"));
        // forgotten password: the web page the code names
        click(acc, "sdk7477_login_account_forget");
        Fragment web = waitFor("WebFragment");
        assertTrue(web.getArguments().getString("KEY_FRAGMENT_WEB_URL").endsWith("Openapi/ModifyPwd/index"));
        web.getActivity().finish();
        setText(acc, "sdk7477_login_account_password", "wrong123");
        click(acc, "sdk7477_login_account_login");
        waitToast("账号或密码错误");
        assertFalse(SDKConfig.getInternal().isLogin);
        assertEquals(View.GONE, panel());
        setText(acc, "sdk7477_login_account_password", "demo123456");
        click(acc, "sdk7477_login_account_login");
        assertLoggedIn("demo002");
    }

    @Test
    public void returningUserIsLoggedInAutomaticallyAndKeepsHistory() throws Exception {
        Fragment acc = toAccountLogin();
        loginOn(acc, "demo002");
        assertLoggedIn("demo002");
        // second start: auto login after the 3-s grace
        restart();
        assertLoggedIn("demo002");
        assertNotNull(stub.lastParams("user/autoLogin"));
        // third start: switch account -> account login filled from the history
        click(restart(), "sdk7477_auto_login_change_account");
        acc = waitFor("AccountLoginFragment");
        setText(acc, "sdk7477_login_account_account", "");
        setText(acc, "sdk7477_login_account_password", "");
        click(acc, "sdk7477_login_account_more"); // history list: pick the saved account
        ListPopupWindow history = shadowOf(app).getLatestListPopupWindow();
        assertEquals("demo002", history.getListView().getAdapter().getItem(0));
        history.performItemClick(0);
        assertEquals("demo002", text(acc, "sdk7477_login_account_account"));
        assertEquals("demo123456", text(acc, "sdk7477_login_account_password"));
        click(acc, "sdk7477_login_account_login");
        assertLoggedIn("demo002");
    }

    @Test
    public void phoneLoginThenSetPasswordWhenUnset() throws Exception {
        Fragment reg = openLogin("RegisterLoginFragment");
        click(reg, "ll_switch_phone_login");
        Fragment phone = waitFor("PhoneLoginFragment");
        setText(phone, "sdk7477_login_phone_phone", "13900000009");
        click(phone, "sdk7477_login_phone_get_code");
        waitToast("验证码发送成功");
        assertEquals("login", stub.lastParams("send/sendSmsCode").get("source"));
        setText(phone, "sdk7477_login_phone_code", "1234");
        click(phone, "sdk7477_login_phone_login");
        assertLoggedIn("p13900000009");
        Fragment pwd = waitFor("SetPwdFragment"); // the new phone account has pwd_status 2
        setText(pwd, "sdk7477_frag_set_pwd_pwd", "abc12345");
        setText(pwd, "sdk7477_frag_set_pwd_pwd_again", "abc12345");
        click(pwd, "sdk7477_frag_set_pwd_commit");
        waitToast("设置成功");
        assertEquals("abc12345", stub.lastParams("modify/setPwd").get("password"));
    }

    @Test
    public void teenagerPageLeadsToRealNameThenLogin() throws Exception {
        stub.setSwitch("addiction_switch", "on"); // demo002 has no id card
        Fragment acc = toAccountLogin();
        setText(acc, "sdk7477_login_account_account", "demo002");
        setText(acc, "sdk7477_login_account_password", "demo123456");
        click(acc, "sdk7477_login_account_login");
        click(waitFor("TeenagerFragmet"), "sdk7477_teenager_real_name");
        Fragment real = waitFor("RealNameFragment");
        assertFalse(SDKConfig.getInternal().isLogin);
        setText(real, "sdk7477_real_name", "李四");
        setText(real, "sdk7477_real_id_card", "110101199002021234");
        click(real, "sdk7477_real_name_bind");
        assertLoggedIn("demo002");
        assertEquals("110101199002021234", stub.lastParams("modify/bindIdcard").get("idcard"));
    }

    @Test
    public void registerWithRealNameTipsWhenRegisterFcmIsOn() throws Exception {
        stub.setSwitch("regster_fcm", "on");
        stub.setSwitch("user_ticked_switch", "off");
        Fragment reg = openLogin("RegisterLoginFragment");
        String account = text(reg, "sdk7477_login_account_account");
        click(reg, "sdk7477_login_account_register");
        click(dialog(RealNameTipsView.class), "sdk7477_real_name_btn");
        Fragment real = waitFor("RealNameFragment");
        setText(real, "sdk7477_real_name", "王五");
        setText(real, "sdk7477_real_id_card", "110101199003031234");
        click(real, "sdk7477_real_name_bind");
        click(waitFor("SaveAccountFragment"), "sdk7477_get_account_login");
        assertLoggedIn(account);
        assertEquals("110101199003031234", stub.lastParams("user/accountRegister").get("idcard"));
    }

    // ---- helpers ----

    /** Starts MainActivity (init) and taps its Login button; returns the first login screen. */
    private Fragment openLogin(String fragment) throws Exception {
        ShadowToast.reset();
        ShadowDialog.reset();
        startMain(() -> ShadowToast.showedToast(INIT_OK), 10000);
        // the demo's toast comes first; the platform init (InitFragment) ends when its bulletin is closed
        int before = opened.size();
        pump(() -> showing(RichTextNoticeDialog.class) || opened.size() > before && opened.get(opened.size() - 1).isFinishing(), 10000);
        if (showing(RichTextNoticeDialog.class)) {
            ShadowDialog.getLatestDialog().findViewById(RUtil.id("iv_close")).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        loginButton().performClick();
        return waitFor(fragment);
    }

    private Fragment toAccountLogin() throws Exception {
        click(openLogin("RegisterLoginFragment"), "ll_switch_account_login");
        return waitFor("AccountLoginFragment");
    }

    /** The game process ends and starts again: the next Login is the returning user's. */
    private Fragment restart() throws Exception {
        main.pause().stop().destroy();
        newProcess();
        opened.clear();
        return openLogin("AutoLoginFragment");
    }

    private void assertLoggedIn(String account) throws Exception {
        TextView tips = main.get().findViewById(RUtil.id("demo_tv_tips"));
        pump(() -> tips.getText().toString().contains(account), 10000);
        assertTrue(tips.getText().toString(), tips.getText().toString().contains("userName='" + account + "'"));
        assertEquals(View.VISIBLE, panel());
        assertNotNull(stub.lastParams("member/validUser"));
        pump(() -> stub.lastParams("user/login") != null, 5000); // CPS login report
        assertEquals(account, stub.lastParams("user/login").get("username"));
    }

    private static boolean showing(Class<?> dialog) {
        return dialog.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
    }
}
