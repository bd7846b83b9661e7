package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.helper.FloatHelper;
import com.lanrenia.sdk.market.core.ChannelSDKImpl;
import com.lanrenia.sdk.market.core.IChannelSDK;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.pay.CoinChangeBroadcastReceiver;
import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.ui.WebPayFragment;
import com.lanrenia.sdk.ui.login_child.AccountLoginFragment;
import com.lanrenia.sdk.ui.personal.KefuFragment;
import com.lanrenia.sdk.ui.personal.PCBean;
import com.lanrenia.sdk.ui.personal.SettingFragment;
import com.lanrenia.sdk.ui.personal.account.AccountFragment;
import com.lanrenia.sdk.ui.personal.account.BindPhoneFragment;
import com.lanrenia.sdk.ui.personal.account.BindingPhoneFragment;
import com.lanrenia.sdk.ui.personal.account.ChangePByPFragment;
import com.lanrenia.sdk.ui.personal.account.ChangePwdByPhoneFragment;
import com.lanrenia.sdk.ui.personal.avatar.AvatarFragment;
import com.lanrenia.sdk.ui.personal.cash.CashFragment;
import com.lanrenia.sdk.ui.personal.currency.ConsumeFragment;
import com.lanrenia.sdk.ui.personal.currency.CurrencyFragment;
import com.lanrenia.sdk.ui.personal.currency.PurchaseFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftCaseFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftListFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftVipFragment;
import com.lanrenia.sdk.ui.personal.notice.NoticeFragment;
import com.lanrenia.sdk.ui.personal.payrecord.SuccessRecordFragment;
import com.lanrenia.sdk.ui.personal.strategy.StrategyFragment;
import com.lanrenia.sdk.ui.personal.wallet.WalletFragment;
import com.lanrenia.sdk.ui.personal.wallet.WalletPayFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.FloatView;
import com.lanrenia.sdk.widget.dialog.GetCardSuccessDialog;
import com.lanrenia.sdk.widget.dialog.NoticeDialog;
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
        set(CacheHelper.getInstance(), CacheHelper.class, "appInitInfo", null); // statics outlive a test
        set(null, Util.class, "lastClickTime", -500L);
        set(FloatHelper.getInstance(), FloatHelper.class, "mFloatView", null);
        SDKConfig.getInternal().appId = ""; // the SP are new: the platform init runs and saves the keys again
        set(SDKConfig.getInternal(), SDKConfig.class, "isInit", false);
        set(com.lanrenia.sdk.cache.CacheHelper.getHelper(), com.lanrenia.sdk.cache.CacheHelper.class, "isInit", false);
        SDKConfig.getInternal().isLogin = false;
        set(ChannelSDKImpl.getInstance(), IChannelSDK.class, "loadingDialog", null); // made on an earlier test's activity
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
        PersonalCenterFragment pc = openCentre();
        assertEquals("账号：demo002", text(pc, "sdk7477_personal_center_account_num"));
        assertEquals("手游币：0.0", text(pc, "sdk7477_personal_center_currency_num"));
        pump(() -> !text(pc, "sdk7477_pc_notic_text").isEmpty(), 10000); // the strip shows unread notices
        assertEquals(View.VISIBLE, pc.getView().findViewById(RUtil.id("sdk7477_pc_notic_layout")).getVisibility());
        assertEquals("欢迎加入", text(pc, "sdk7477_pc_notic_text"));
        // a coin change broadcast refreshes the balance; API 34 refuses a receiver without an export flag
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof CoinChangeBroadcastReceiver
                && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        stub.setUserField("coin_money", 60);
        app.sendBroadcast(new Intent(PersonalCenterFragment.MOBILE_GAME_COIN_CHANGE_ACTION));
        pump(() -> text(pc, "sdk7477_personal_center_currency_num").equals("手游币：60.0"), 5000);
        assertEquals("手游币：60.0", text(pc, "sdk7477_personal_center_currency_num"));
        // hidden on pause
        main.pause();
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void bindPhoneIsReadBackAndAWrongOldPasswordIsRefused() throws Exception {
        PersonalCenterFragment pc = openCentre();
        tile(pc, "账号");
        AccountFragment account = await(AccountFragment.class);
        click(account, "sdk7477_account_bind_phone");
        BindPhoneFragment bind = await(BindPhoneFragment.class);
        type(bind, "sdk7477_bind_phone_phone", "13800000002");
        click(bind, "sdk7477_bind_phone_get_code");
        pump(() -> ShadowToast.showedToast("验证码发送成功"), 5000);
        assertEquals("phonebind", stub.lastParams("send/sendSmsCode").get("source"));
        type(bind, "sdk7477_bind_phone_code", "123456");
        click(bind, "sdk7477_bind_phone_bind");
        pump(() -> ShadowToast.showedToast("绑定成功") && !bind.isAdded(), 5000);
        click(account, "sdk7477_account_bind_phone"); // now the bound phone, as the server has it
        assertEquals("绑定手机：138****0002", text(await(BindingPhoneFragment.class), "sdk7477_binding_phone"));
        click(await(BindingPhoneFragment.class), "sdk7477_binding_phone_ok");
        pump(() -> fragment(BindingPhoneFragment.class) == null, 3000);
        // with a phone, change-password opens the code page; its link leads to the old-password page
        click(account, "sdk7477_account_change_pwd");
        click(await(ChangePwdByPhoneFragment.class), "sdk7477_change_pwd_to_old_pwd");
        ChangePByPFragment change = await(ChangePByPFragment.class);
        type(change, "sdk7477_change_pwd_1_old_pwd", "wrong123");
        type(change, "sdk7477_change_pwd_1_new_pwd", "abc");
        click(change, "sdk7477_change_pwd_1_commit");
        pump(() -> ShadowToast.showedToast("请输入6-32位数字和密码的组合"), 3000);
        assertTrue(ShadowToast.showedToast("请输入6-32位数字和密码的组合")); // the screen's own check
        type(change, "sdk7477_change_pwd_1_new_pwd", "newpass123");
        click(change, "sdk7477_change_pwd_1_commit");
        pump(() -> ShadowToast.showedToast("原密码错误"), 5000);
        assertTrue(ShadowToast.showedToast("原密码错误")); // the server's refusal
        type(change, "sdk7477_change_pwd_1_old_pwd", "demo123456");
        click(change, "sdk7477_change_pwd_1_commit");
        pump(() -> ShadowToast.showedToast("修改成功"), 5000);
        assertEquals("newpass123", stub.lastParams("modify/changePwd").get("repassword"));
    }

    @Test
    public void coinAndPayRecordsListAndLoadMore() throws Exception {
        StringBuilder paid = new StringBuilder("[");
        for (int i = 1; i <= 12; i++) {
            paid.append(i > 1 ? "," : "").append("{\"status_type\":\"1\",\"payname\":\"订单").append(i).append("\",\"pay_time\":\"1767225600\",\"pay_money\":\"6\"}");
        }
        stub.setReply("userlog/paylog", paid.append("]").toString());
        PersonalCenterFragment pc = openCentre();
        click(pc, "sdk7477_personal_center_currency_num");
        PurchaseFragment bought = await(PurchaseFragment.class);
        pump(() -> rows(bought) == 2, 5000);
        assertEquals(2, rows(bought));
        click(await(CurrencyFragment.class), "consume");
        ConsumeFragment spent = await(ConsumeFragment.class);
        pump(() -> rows(spent) == 2, 5000);
        assertEquals("-60", text(spent.getView().findViewById(RUtil.id("sdk7477_list_view")), "item_consume"));
        pc.getActivity().onBackPressed();
        pump(() -> fragment(CurrencyFragment.class) == null, 3000);
        click(pc, "sdk7477_personal_center_pay_record");
        SuccessRecordFragment ok = await(SuccessRecordFragment.class);
        pump(() -> rows(ok) == 10, 5000);
        assertEquals(10, rows(ok)); // first page
        AbsListView list = ok.getView().findViewById(RUtil.id("sdk7477_list_view"));
        list.setSelection(9);
        pump(() -> list.getLastVisiblePosition() == 9, 2000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        pump(() -> rows(ok) == 12, 5000);
        assertEquals(12, rows(ok));
        assertEquals("2", stub.lastParams("userlog/paylog").get("page"));
    }

    @Test
    public void takingAGiftShowsItsCodeAndItLandsInMyGifts() throws Exception {
        PersonalCenterFragment pc = openCentre();
        tile(pc, "礼包");
        GiftListFragment gifts = await(GiftListFragment.class);
        assertEquals(2, rows(gifts));
        assertEquals(2, rows(await(GiftVipFragment.class)));
        ListView list = gifts.getView().findViewById(RUtil.id("sdk7477_list_view"));
        click(list.getChildAt(0).findViewById(RUtil.id("sdk7477_item_gift_get")));
        pump(() -> ShadowDialog.getLatestDialog() instanceof GetCardSuccessDialog, 5000);
        Dialog got = ShadowDialog.getLatestDialog();
        String uid = stub.lastParams("card/getcard").get("uid");
        assertEquals("礼包兑换码：GIFT-401-" + uid, ((TextView) got.findViewById(RUtil.id("sdk7477_dialog_gift_code"))).getText().toString());
        pump(() -> rows(fragment(GiftCaseFragment.class)) == 1, 5000);
        assertEquals(1, rows(fragment(GiftCaseFragment.class)));
    }

    @Test
    public void walletGetsCoinsAndBuysACard() throws Exception {
        stub.setUserField("is_reach_vip", 1);
        PersonalCenterFragment pc = openCentre();
        tile(pc, "钱包");
        WalletFragment wallet = await(WalletFragment.class);
        pump(() -> rows(wallet, "sdk7477_wallet_yueka_list") == 2, 5000);
        assertEquals("2", text(wallet, "sdk7477_wallet_shouyou_couponNum"));
        GridView cards = wallet.getView().findViewById(RUtil.id("sdk7477_wallet_yueka_list"));
        click(cards.getChildAt(0)); // bought card: take today's coins
        pump(() -> ShadowToast.showedToast("领取成功，领取数额为：10"), 5000);
        assertTrue(ShadowToast.showedToast("领取成功，领取数额为：10"));
        click(cards.getChildAt(1)); // not bought: the pay page
        WalletPayFragment pay = await(WalletPayFragment.class);
        assertEquals("月卡", text(pay, "sdk7477_frag_wallet_pay_fundtitle_tv"));
        click(pay, "sdk7477_frag_wallet_pay_wechat_iv");
        await(WebPayFragment.class);
        assertEquals("702", stub.lastParams("Pay/createVipOrder").get("goods"));
        pay.getActivity().onBackPressed();
        pump(() -> fragment(WebPayFragment.class) == null, 3000);
        pay.getActivity().onBackPressed();
        click(await(WalletFragment.class), "sdk7477_wallet_daijin"); // coupons
        assertEquals(2, rows(await(CashFragment.class), "sdk7477_frag_cash_list"));
    }

    @Test
    public void noticesAndStrategiesListAndOpen() throws Exception {
        PersonalCenterFragment pc = openCentre();
        tile(pc, "公告");
        NoticeFragment notices = await(NoticeFragment.class);
        pump(() -> rows(notices) == 2, 5000);
        ListView list = notices.getView().findViewById(RUtil.id("sdk7477_list_view"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        pump(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog, 5000);
        assertEquals("充值返利", ((TextView) ShadowDialog.getLatestDialog().findViewById(RUtil.id("title"))).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        notices.getActivity().onBackPressed();
        pump(() -> fragment(NoticeFragment.class) == null, 3000);
        tile(pc, "攻略");
        StrategyFragment strategies = await(StrategyFragment.class);
        pump(() -> rows(strategies) == 2, 5000);
        ListView list2 = strategies.getView().findViewById(RUtil.id("sdk7477_list_view"));
        list2.performItemClick(list2.getChildAt(0), 0, 0);
        WebFragment page = await(WebFragment.class);
        assertTrue(page.getArguments().toString().contains("先完成主线任务"));
    }

    @Test
    public void avatarKefuAndSettings() throws Exception {
        PersonalCenterFragment pc = openCentre();
        click(pc, "sdk7477_personal_center_avatar");
        GridView avatars = await(AvatarFragment.class).getView().findViewById(RUtil.id("sdk7477_frag_avatar_gv"));
        click(avatars.getChildAt(2).findViewById(RUtil.id("sdk7477_avatar_iv")));
        assertEquals(2, (int) SPUtil.get(app, "avatar", 7));
        pump(() -> fragment(AvatarFragment.class) == null, 3000);
        tile(pc, "客服");
        KefuFragment kefu = await(KefuFragment.class);
        assertEquals("客服QQ群", text(kefu, "sdk7477_kefu_qq_group"));
        assertEquals("演示服务号", text(kefu, "sdk7477_kefu_gzh"));
        for (int i = 0; i < 15; i++) kefu.getView().findViewById(RUtil.id("version")).performClick();
        assertEquals("demo002", text(await(SettingFragment.class), "tv_username"));
    }

    // ---- helpers ----

    /** Account login from the demo's button, back to the game (resume), tap on the float ball. */
    private PersonalCenterFragment openCentre() throws Exception {
        main = DemoLauncher.startMain(() -> ShadowToast.showedToast("Activity初始化成功"), 10000);
        pump(() -> com.lanrenia.sdk.cache.CacheHelper.getHelper().isInit() && top() == null, 10000); // InitFragment done
        SPUtil.save(app, "IS_ALREADY_REGISTER", true);
        main.get().onLoginEvent(null);
        pump(() -> fragment(AccountLoginFragment.class) != null, 10000);
        View v = fragment(AccountLoginFragment.class).getView();
        ((EditText) v.findViewById(RUtil.id("sdk7477_login_account_account"))).setText("demo002");
        ((EditText) v.findViewById(RUtil.id("sdk7477_login_account_password"))).setText("demo123456");
        ((CheckBox) v.findViewById(RUtil.id("account_login_cb"))).setChecked(true);
        click(v.findViewById(RUtil.id("sdk7477_login_account_login")));
        pump(() -> main.get().findViewById(RUtil.id("demo_sv_inside")).getVisibility() == View.VISIBLE, 10000);
        for (Activity a : opened) a.finish();
        main.pause().resume();
        pump(() -> ball() != null && ball().getVisibility() == View.VISIBLE, 3000);
        click(ball().getChildAt(0));
        pump(() -> fragment(PersonalCenterFragment.class) != null, 5000);
        return fragment(PersonalCenterFragment.class);
    }

    private Activity top() {
        for (int i = opened.size() - 1; i >= 0; i--) if (!opened.get(i).isFinishing()) return opened.get(i);
        return null;
    }

    private FloatView ball() {
        try {
            return (FloatView) get(FloatHelper.getInstance(), "mFloatView");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the centre's grid tile with that title. */
    private void tile(PersonalCenterFragment pc, String title) {
        GridView grid = pc.getView().findViewById(RUtil.id("sdk7477_personal_center_grid"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((PCBean) grid.getAdapter().getItem(i)).title)) grid.performItemClick(null, i, i);
        }
    }

    private <T extends Fragment> T await(Class<T> type) throws Exception {
        pump(() -> fragment(type) != null && fragment(type).isVisible(), 5000);
        assertNotNull(type.getSimpleName(), fragment(type));
        return fragment(type);
    }

    private int rows(Fragment f) {
        return rows(f, "sdk7477_list_view");
    }

    private int rows(Fragment f, String id) {
        AdapterView<?> list = f == null ? null : f.getView().findViewById(RUtil.id(id));
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private void click(Fragment f, String id) {
        click(f.getView().findViewById(RUtil.id(id)));
    }

    private static void type(Fragment f, String id, String s) {
        ((TextView) f.getView().findViewById(RUtil.id(id))).setText(s);
    }

    private static String text(Fragment f, String id) {
        return text(f.getView(), id);
    }

    private static String text(View v, String id) {
        return ((TextView) v.findViewById(RUtil.id(id))).getText().toString();
    }

    private void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
        v.performClick();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!(opened.get(i) instanceof FragmentActivity) || opened.get(i).isFinishing()) continue;
            T f = find(((FragmentActivity) opened.get(i)).getSupportFragmentManager().getFragments(), type);
            if (f != null) return f;
        }
        return null;
    }

    private static <T extends Fragment> T find(List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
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

    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void set(Object o, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
