package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.helper.FloatHelper;
import com.lanrenia.sdk.market.core.ChannelSDKImpl;
import com.lanrenia.sdk.market.core.IChannelSDK;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.pay.CoinChangeBroadcastReceiver;
import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.personal.PCBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.FloatView;
import com.lanrenia.stub.BackendStub;
import com.lanrenia.welfaresdk.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Issue 11 from MainActivity against the stand-in: after an account login the float ball opens the
 * personal centre, and its tiles and rows open their screens with the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> opened = new ArrayList<>();
    private BackendStub stub;
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        // statics outlive a test; the SP are new, so the platform init must run and save the keys again
        set(CacheHelper.getInstance(), CacheHelper.class, "appInitInfo", null);
        set(null, Util.class, "lastClickTime", -500L);
        set(FloatHelper.getInstance(), FloatHelper.class, "mFloatView", null);
        set(SDKConfig.getInternal(), SDKConfig.class, "isInit", false);
        set(com.lanrenia.sdk.cache.CacheHelper.getHelper(), com.lanrenia.sdk.cache.CacheHelper.class, "isInit", false);
        set(ChannelSDKImpl.getInstance(), IChannelSDK.class, "loadingDialog", null); // made on an earlier test's activity
        SDKConfig.getInternal().appId = "";
        SDKConfig.getInternal().isLogin = false;
        stub = new BackendStub();
        stub.setSwitch("red_packet_status", "off"); // the ball then opens the centre itself
        System.setProperty("sdk.server", stub.start());
    }

    @After
    public void stop() {
        stub.stop();
        System.clearProperty("sdk.server");
    }

    @Test
    public void floatBallShowsOnResumeAndOpensTheCentre() throws Exception {
        Fragment pc = openCentre();
        assertEquals("账号：demo002", text(pc, "sdk7477_personal_center_account_num"));
        assertEquals("手游币：0.0", text(pc, "sdk7477_personal_center_currency_num"));
        until(() -> text(pc, "sdk7477_pc_notic_text").equals("欢迎加入")); // the strip shows unread notices
        // a coin change broadcast refreshes the balance; API 34 refuses a receiver without an export flag
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof CoinChangeBroadcastReceiver
                && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        stub.setUserField("coin_money", 60);
        app.sendBroadcast(new Intent(PersonalCenterFragment.MOBILE_GAME_COIN_CHANGE_ACTION));
        until(() -> text(pc, "sdk7477_personal_center_currency_num").equals("手游币：60.0"));
        main.pause();
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void bindPhoneIsReadBackAndAWrongOldPasswordIsRefused() throws Exception {
        tile(openCentre(), "账号");
        Fragment account = await("AccountFragment");
        click(account, "sdk7477_account_bind_phone");
        Fragment bind = await("BindPhoneFragment");
        type(bind, "sdk7477_bind_phone_phone", "13800000002");
        click(bind, "sdk7477_bind_phone_get_code");
        until(() -> ShadowToast.showedToast("验证码发送成功"));
        type(bind, "sdk7477_bind_phone_code", "123456");
        click(bind, "sdk7477_bind_phone_bind");
        until(() -> ShadowToast.showedToast("绑定成功") && !bind.isAdded());
        click(account, "sdk7477_account_bind_phone"); // now the bound phone, as the server has it
        assertEquals("绑定手机：138****0002", text(await("BindingPhoneFragment"), "sdk7477_binding_phone"));
        click(await("BindingPhoneFragment"), "sdk7477_binding_phone_ok");
        until(() -> fragment("BindingPhoneFragment") == null);
        // with a phone, change-password opens the code page; its link leads to the old-password page
        click(account, "sdk7477_account_change_pwd");
        click(await("ChangePwdByPhoneFragment"), "sdk7477_change_pwd_to_old_pwd");
        Fragment change = await("ChangePByPFragment");
        type(change, "sdk7477_change_pwd_1_old_pwd", "wrong123");
        type(change, "sdk7477_change_pwd_1_new_pwd", "newpass123");
        click(change, "sdk7477_change_pwd_1_commit");
        until(() -> ShadowToast.showedToast("原密码错误")); // the server's refusal
    }

    @Test
    public void coinAndPayRecordsListAndLoadMore() throws Exception {
        String paid = "{\"status_type\":\"1\",\"payname\":\"月卡\",\"pay_time\":\"1767225600\",\"pay_money\":\"6\"}";
        stub.setReply("userlog/paylog", "[" + String.join(",", Collections.nCopies(12, paid)) + "]"); // 10 a page
        Fragment pc = openCentre();
        click(pc, "sdk7477_personal_center_currency_num");
        until(() -> rows(fragment("PurchaseFragment")) == 2);
        click(await("CurrencyFragment"), "consume");
        until(() -> rows(fragment("ConsumeFragment")) == 2);
        assertEquals("-60", text(list(fragment("ConsumeFragment")).getChildAt(0), "item_consume"));
        pc.getActivity().onBackPressed();
        until(() -> fragment("CurrencyFragment") == null);
        click(pc, "sdk7477_personal_center_pay_record");
        until(() -> rows(fragment("SuccessRecordFragment")) == 10); // first page
        AbsListView list = list(fragment("SuccessRecordFragment"));
        list.setSelection(9);
        until(() -> list.getLastVisiblePosition() == 9);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> list.getAdapter().getCount() == 12);
        assertEquals("2", stub.lastParams("userlog/paylog").get("page"));
    }

    @Test
    public void takingAGiftShowsItsCodeAndItLandsInMyGifts() throws Exception {
        tile(openCentre(), "礼包");
        until(() -> rows(fragment("GiftListFragment")) == 2 && rows(fragment("GiftVipFragment")) == 2);
        click(list(fragment("GiftListFragment")).getChildAt(0).findViewById(RUtil.id("sdk7477_item_gift_get")));
        until(() -> dialogText("sdk7477_dialog_gift_code").equals("礼包兑换码：GIFT-401-" + stub.lastParams("card/getcard").get("uid")));
        until(() -> rows(fragment("GiftCaseFragment")) == 1);
    }

    @Test
    public void walletGetsCoinsAndBuysACard() throws Exception {
        stub.setUserField("is_reach_vip", 1);
        tile(openCentre(), "钱包");
        Fragment wallet = await("WalletFragment");
        AdapterView<?> cards = wallet.getView().findViewById(RUtil.id("sdk7477_wallet_yueka_list"));
        until(() -> cards.getChildCount() == 2);
        assertEquals("2", text(wallet, "sdk7477_wallet_shouyou_couponNum"));
        click(cards.getChildAt(0)); // bought card: take today's coins
        until(() -> ShadowToast.showedToast("领取成功，领取数额为：10"));
        until(() -> text(cards.getChildAt(0), "sdk7477_wallet_lingqu_tv").equals("已领取")); // the wallet is loaded again
        click(cards.getChildAt(1)); // not bought: the pay page
        Fragment pay = await("WalletPayFragment");
        assertEquals("月卡", text(pay, "sdk7477_frag_wallet_pay_fundtitle_tv"));
        click(pay, "sdk7477_frag_wallet_pay_wechat_iv");
        await("WebPayFragment");
        assertEquals("702", stub.lastParams("Pay/createVipOrder").get("goods"));
        pay.getActivity().onBackPressed();
        until(() -> fragment("WebPayFragment") == null);
        pay.getActivity().onBackPressed();
        click(await("WalletFragment"), "sdk7477_wallet_daijin"); // coupons
        until(() -> rows(fragment("CashFragment"), "sdk7477_frag_cash_list") == 2);
    }

    @Test
    public void noticesAndStrategiesListAndOpen() throws Exception {
        Fragment pc = openCentre();
        tile(pc, "公告");
        until(() -> rows(fragment("NoticeFragment")) == 2);
        AbsListView notices = list(fragment("NoticeFragment"));
        notices.performItemClick(notices.getChildAt(1), 1, 1);
        until(() -> dialogText("title").equals("充值返利"));
        ShadowDialog.getLatestDialog().dismiss();
        pc.getActivity().onBackPressed();
        until(() -> fragment("NoticeFragment") == null);
        tile(pc, "攻略");
        until(() -> rows(fragment("StrategyFragment")) == 2);
        AbsListView strategies = list(fragment("StrategyFragment"));
        strategies.performItemClick(strategies.getChildAt(0), 0, 0);
        assertTrue(await("WebFragment").getArguments().toString().contains("先完成主线任务"));
    }

    @Test
    public void avatarKefuAndSettings() throws Exception {
        Fragment pc = openCentre();
        click(pc, "sdk7477_personal_center_avatar");
        AdapterView<?> avatars = await("AvatarFragment").getView().findViewById(RUtil.id("sdk7477_frag_avatar_gv"));
        click(avatars.getChildAt(2).findViewById(RUtil.id("sdk7477_avatar_iv")));
        assertEquals(2, (int) SPUtil.get(app, "avatar", 7));
        until(() -> fragment("AvatarFragment") == null);
        tile(pc, "客服");
        Fragment kefu = await("KefuFragment");
        assertEquals("客服QQ群", text(kefu, "sdk7477_kefu_qq_group"));
        for (int i = 0; i < 15; i++) kefu.getView().findViewById(RUtil.id("version")).performClick();
        assertEquals("demo002", text(await("SettingFragment"), "tv_username"));
    }

    // ---- helpers ----

    /** Account login from the demo's button, back to the game (resume), tap on the float ball. */
    private Fragment openCentre() throws Exception {
        main = DemoLauncher.startMain(() -> ShadowToast.showedToast("Activity初始化成功"), 10000);
        until(() -> stub.lastParams("operate/notice") != null); // the platform init has reached its bulletins
        SPUtil.save(app, "IS_ALREADY_REGISTER", true);
        main.get().onLoginEvent(null);
        Fragment login = await("AccountLoginFragment");
        type(login, "sdk7477_login_account_account", "demo002");
        type(login, "sdk7477_login_account_password", "demo123456");
        ((CheckBox) login.getView().findViewById(RUtil.id("account_login_cb"))).setChecked(true);
        click(login, "sdk7477_login_account_login");
        until(() -> main.get().findViewById(RUtil.id("demo_sv_inside")).getVisibility() == View.VISIBLE);
        main.pause().resume(); // back in the game
        until(() -> ball() != null && ball().getVisibility() == View.VISIBLE);
        click(ball().getChildAt(0));
        return await("PersonalCenterFragment");
    }

    private static FloatView ball() {
        try {
            return (FloatView) field(FloatHelper.class, "mFloatView").get(FloatHelper.getInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the centre's grid tile with that title. */
    private static void tile(Fragment pc, String title) {
        AdapterView<?> grid = pc.getView().findViewById(RUtil.id("sdk7477_personal_center_grid"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((PCBean) grid.getAdapter().getItem(i)).title)) grid.performItemClick(null, i, i);
        }
    }

    private Fragment await(String type) throws Exception {
        until(() -> fragment(type) != null && fragment(type).isVisible());
        return fragment(type);
    }

    private static AbsListView list(Fragment f) {
        return f.getView().findViewById(RUtil.id("sdk7477_list_view"));
    }

    private static int rows(Fragment f) {
        return rows(f, "sdk7477_list_view");
    }

    private static int rows(Fragment f, String id) {
        AdapterView<?> list = f == null ? null : f.getView().findViewById(RUtil.id(id));
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static void type(Fragment f, String id, String s) {
        ((TextView) f.getView().findViewById(RUtil.id(id))).setText(s);
    }

    private static String text(Fragment f, String id) {
        return text(f.getView(), id);
    }

    private static String text(View v, String id) {
        View t = v.findViewById(RUtil.id(id));
        return t instanceof TextView ? ((TextView) t).getText().toString() : "";
    }

    private static String dialogText(String id) {
        return ShadowDialog.getLatestDialog() == null ? "" : text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    private void click(Fragment f, String id) {
        click(f.getView().findViewById(RUtil.id(id)));
    }

    private void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
        v.performClick();
    }

    /** The shown fragment (child fragments included) of that simple class name in an open activity. */
    private Fragment fragment(String type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!(opened.get(i) instanceof FragmentActivity) || opened.get(i).isFinishing()) continue;
            Fragment f = find(((FragmentActivity) opened.get(i)).getSupportFragmentManager().getFragments(), type);
            if (f != null) return f;
        }
        return null;
    }

    private static Fragment find(List<Fragment> list, String type) {
        for (Fragment f : list) {
            if (f.getClass().getSimpleName().equals(type) && f.getView() != null) return f;
            Fragment child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    private void until(BooleanSupplier done) throws Exception {
        pump(done, 10000);
        assertTrue(done.getAsBoolean());
    }

    /** Lets the main looper's clock run and starts every activity the app asks for, until done or timeout. */
    private void pump(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    opened.add(Robolectric.buildActivity(c, next).setup().get());
                }
            }
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(Object o, Class<?> c, String name, Object value) throws Exception {
        field(c, name).set(o, value);
    }
}
