package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrenia.sdk.pay.CoinChangeBroadcastReceiver;
import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.personal.PCBean;
import com.lanrenia.welfaresdk.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Collections;

/**
 * Job 6 from MainActivity against the stand-in: after an account login the float ball opens the
 * personal centre, and its tiles and rows open their screens with the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest extends JobTestSupport {

    @Before
    public void ballOpensTheCentre() {
        stub.setSwitch("red_packet_status", "off"); // the ball then opens the centre itself
    }

    @Test
    public void floatBallShowsOnResumeAndOpensTheCentre() throws Exception {
        Fragment pc = openCentre();
        assertEquals("账号：demo002", text(pc, "sdk7477_personal_center_account_num"));
        assertEquals("手游币：0.0", text(pc, "sdk7477_personal_center_currency_num"));
        await(() -> text(pc, "sdk7477_pc_notic_text").equals("欢迎加入")); // the strip shows unread notices
        // a coin change broadcast refreshes the balance; API 34 refuses a receiver without an export flag
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof CoinChangeBroadcastReceiver
                && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        stub.setUserField("coin_money", 60);
        app.sendBroadcast(new Intent(PersonalCenterFragment.MOBILE_GAME_COIN_CHANGE_ACTION));
        await(() -> text(pc, "sdk7477_personal_center_currency_num").equals("手游币：60.0"));
        main.pause();
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void theUnreadNoticeBadgeMarksTheNoticeTileWhenATileBeforeItIsOff() throws Exception {
        stub.setSwitch("nav_account", "off"); // 公告 becomes the third tile
        Fragment pc = openCentre();
        await(() -> badged(pc, "公告"));
        assertFalse(badged(pc, "客服"));
    }

    @Test
    public void bindPhoneIsReadBackAndAWrongOldPasswordIsRefused() throws Exception {
        tile(openCentre(), "账号");
        Fragment account = await("AccountFragment");
        click(account, "sdk7477_account_bind_phone");
        Fragment bind = await("BindPhoneFragment");
        setText(bind, "sdk7477_bind_phone_phone", "13800000002");
        click(bind, "sdk7477_bind_phone_get_code");
        waitToast("验证码发送成功");
        setText(bind, "sdk7477_bind_phone_code", "123456");
        click(bind, "sdk7477_bind_phone_bind");
        await(() -> ShadowToast.showedToast("绑定成功") && !bind.isAdded());
        click(account, "sdk7477_account_bind_phone"); // now the bound phone, as the server has it
        assertEquals("绑定手机：138****0002", text(await("BindingPhoneFragment"), "sdk7477_binding_phone"));
        click(await("BindingPhoneFragment"), "sdk7477_binding_phone_ok");
        await(() -> fragment("BindingPhoneFragment") == null);
        // with a phone, change-password opens the code page; its link leads to the old-password page
        click(account, "sdk7477_account_change_pwd");
        click(await("ChangePwdByPhoneFragment"), "sdk7477_change_pwd_to_old_pwd");
        Fragment change = await("ChangePByPFragment");
        setText(change, "sdk7477_change_pwd_1_old_pwd", "wrong123");
        setText(change, "sdk7477_change_pwd_1_new_pwd", "newpass123");
        click(change, "sdk7477_change_pwd_1_commit");
        waitToast("原密码错误"); // the server's refusal
    }

    @Test
    public void coinAndPayRecordsListAndLoadMore() throws Exception {
        String paid = "{\"status_type\":\"1\",\"payname\":\"月卡\",\"pay_time\":\"1767225600\",\"pay_money\":\"6\"}";
        stub.setReply("userlog/paylog", "[" + String.join(",", Collections.nCopies(12, paid)) + "]"); // 10 a page
        Fragment pc = openCentre();
        click(pc, "sdk7477_personal_center_currency_num");
        await(() -> rows(fragment("PurchaseFragment")) == 2);
        click(await("CurrencyFragment"), "consume");
        await(() -> rows(fragment("ConsumeFragment")) == 2);
        assertEquals("-60", text(list(fragment("ConsumeFragment")).getChildAt(0), "item_consume"));
        pc.getActivity().onBackPressed();
        await(() -> fragment("CurrencyFragment") == null);
        click(pc, "sdk7477_personal_center_pay_record");
        await(() -> rows(fragment("SuccessRecordFragment")) == 10); // first page
        AbsListView list = list(fragment("SuccessRecordFragment"));
        list.setSelection(9);
        await(() -> list.getLastVisiblePosition() == 9);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getCount() == 12);
        assertEquals("2", stub.lastParams("userlog/paylog").get("page"));
    }

    @Test
    public void takingAGiftShowsItsCodeAndItLandsInMyGifts() throws Exception {
        tile(openCentre(), "礼包");
        await(() -> rows(fragment("GiftListFragment")) == 2 && rows(fragment("GiftVipFragment")) == 2);
        click(list(fragment("GiftListFragment")).getChildAt(0), "sdk7477_item_gift_get");
        await(() -> dialogText("sdk7477_dialog_gift_code").equals("礼包兑换码：GIFT-401-" + stub.lastParams("card/getcard").get("uid")));
        await(() -> rows(fragment("GiftCaseFragment")) == 1);
    }

    @Test
    public void walletGetsCoinsAndBuysACard() throws Exception {
        stub.setUserField("is_reach_vip", 1);
        tile(openCentre(), "钱包");
        Fragment wallet = await("WalletFragment");
        AdapterView<?> cards = view(wallet, "sdk7477_wallet_yueka_list");
        await(() -> cards.getChildCount() == 2);
        assertEquals("2", text(wallet, "sdk7477_wallet_shouyou_couponNum"));
        click(cards.getChildAt(0)); // bought card: take today's coins
        waitToast("领取成功，领取数额为：10");
        await(() -> text(cards.getChildAt(0), "sdk7477_wallet_lingqu_tv").equals("已领取")); // the wallet is loaded again
        click(cards.getChildAt(1)); // not bought: the pay page
        Fragment pay = await("WalletPayFragment");
        assertEquals("月卡", text(pay, "sdk7477_frag_wallet_pay_fundtitle_tv"));
        click(pay, "sdk7477_frag_wallet_pay_wechat_iv");
        ViewGroup box = view(await("WebPayFragment"), "sdk7477_frag_web_container");
        assertEquals("702", stub.lastParams("Pay/createVipOrder").get("goods"));
        // the page's bridge hands the login token to the pay host only, not to a page it moves on to
        WebView web = (WebView) box.getChildAt(box.getChildCount() - 1);
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        Method auth = bridge.getClass().getDeclaredMethod("getAndroidCurrentAuth");
        auth.setAccessible(true);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertFalse(((String) auth.invoke(bridge)).isEmpty());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/", null);
        assertEquals("", auth.invoke(bridge));
        pay.getActivity().onBackPressed();
        await(() -> fragment("WebPayFragment") == null);
        pay.getActivity().onBackPressed();
        click(await("WalletFragment"), "sdk7477_wallet_daijin"); // coupons
        await(() -> rows(fragment("CashFragment"), "sdk7477_frag_cash_list") == 2);
    }

    @Test
    public void noticesAndStrategiesListAndOpen() throws Exception {
        Fragment pc = openCentre();
        tile(pc, "公告");
        await(() -> rows(fragment("NoticeFragment")) == 2);
        AbsListView notices = list(fragment("NoticeFragment"));
        notices.performItemClick(notices.getChildAt(1), 1, 1);
        await(() -> dialogText("title").equals("充值返利"));
        ShadowDialog.getLatestDialog().dismiss();
        pc.getActivity().onBackPressed();
        await(() -> fragment("NoticeFragment") == null);
        tile(pc, "攻略");
        await(() -> rows(fragment("StrategyFragment")) == 2);
        AbsListView strategies = list(fragment("StrategyFragment"));
        strategies.performItemClick(strategies.getChildAt(0), 0, 0);
        assertTrue(await("WebFragment").getArguments().toString().contains("先完成主线任务"));
    }

    @Test
    public void avatarKefuAndSettings() throws Exception {
        Fragment pc = openCentre();
        click(pc, "sdk7477_personal_center_avatar");
        AdapterView<?> avatars = view(await("AvatarFragment"), "sdk7477_frag_avatar_gv");
        click(avatars.getChildAt(2), "sdk7477_avatar_iv");
        assertEquals(2, (int) SPUtil.get(app, "avatar", 7));
        await(() -> fragment("AvatarFragment") == null);
        tile(pc, "客服");
        Fragment kefu = await("KefuFragment");
        assertEquals("客服QQ群", text(kefu, "sdk7477_kefu_qq_group"));
        for (int i = 0; i < 15; i++) view(kefu, "version").performClick();
        assertEquals("demo002", text(await("SettingFragment"), "tv_username"));
    }

    // ---- helpers ----

    /** Account login from the demo's button, back to the game (resume), tap on the float ball. */
    private Fragment openCentre() throws Exception {
        launch();
        await(() -> stub.lastParams("operate/notice") != null); // the platform init has reached its bulletins
        login("demo002");
        tapBall();
        Fragment pc = await("PersonalCenterFragment");
        await(() -> !text(pc, "sdk7477_personal_center_currency_num").equals("手游币：0")); // the layout's text until get_coin answers
        return pc;
    }

    /** Waits for the shown fragment (child fragments included) of that simple class name. */
    private Fragment await(String type) throws Exception {
        await(() -> fragment(type) != null && fragment(type).isVisible());
        return fragment(type);
    }

    private static boolean badged(Fragment pc, String title) {
        AdapterView<?> grid = view(pc, "sdk7477_personal_center_grid");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            PCBean tile = (PCBean) grid.getAdapter().getItem(i);
            if (title.equals(tile.title)) return tile.isShowPoint;
        }
        return false;
    }

    private static AbsListView list(Fragment f) {
        return view(f, "sdk7477_list_view");
    }

    private static int rows(Fragment f) {
        return rows(f, "sdk7477_list_view");
    }

    private static int rows(Fragment f, String id) {
        AdapterView<?> list = f == null ? null : view(f, id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String dialogText(String id) { // "" until the latest dialog has that text
        Dialog d = ShadowDialog.getLatestDialog();
        View t = d == null ? null : view(d, id);
        return t instanceof TextView ? ((TextView) t).getText().toString() : "";
    }
}
