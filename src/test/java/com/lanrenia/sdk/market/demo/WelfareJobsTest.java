package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.lanrenia.sdk.ui.PersonalCenterFragment;
import com.lanrenia.sdk.ui.dialog.ActivityRuleView;
import com.lanrenia.sdk.ui.dialog.BindWechatView;
import com.lanrenia.sdk.ui.dialog.RedPacketView;
import com.lanrenia.sdk.ui.dialog.TippingView;
import com.lanrenia.sdk.ui.invite.InviteInfoView;
import com.lanrenia.sdk.ui.invite.InviteView;
import com.lanrenia.sdk.ui.personal.account.RedPacketPublishFrag;
import com.lanrenia.sdk.ui.redpacket.MoneyLogView;
import com.lanrenia.sdk.ui.redpacket.RedPacketFragment;
import com.lanrenia.sdk.ui.reward.RewardFragment;
import com.lanrenia.sdk.ui.reward.RewardListFragment;
import com.lanrenia.sdk.ui.reward.RewardWithdrawalFragment;
import com.lanrenia.sdk.ui.reward.SendLogFragment;
import com.lanrenia.sdk.ui.withdrawal.WithdrawalDetailsView;
import com.lanrenia.sdk.ui.withdrawal.WithdrawalView;
import com.lanrenia.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;

/**
 * Job 7 from MainActivity against the stand-in, after an account login (and a role report):
 * red-packet page and its dialogs, the float ball's publish and reward pages, invite and share.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareJobsTest extends JobTestSupport {

    @Test
    public void redPacketPageTakesATaskRewardAndOpensRulesBindingAndMoneyLog() throws Exception {
        RedPacketFragment page = redPacketPage();
        AdapterView<?> level = list(page, "level_task_lv");
        assertEquals(2, level.getAdapter().getCount());
        assertEquals("这是我的角色名称", text(page, "sdk7477_repacket_role_name"));
        View row = level.getAdapter().getView(1, null, level); // 803 创建角色, 待领取
        assertEquals("待领取", text(row, "taks_item_btn"));
        tap(row, "taks_item_btn");
        pump(() -> ShadowToast.showedToast("领取成功") && text(page, "user_money_tv").equals("6.00"), 8000);
        assertEquals("6.00", text(page, "user_money_tv"));
        AdapterView<?> reloaded = list(page, "level_task_lv");
        assertEquals("已领取", text(reloaded.getAdapter().getView(1, null, reloaded), "taks_item_btn"));
        tap(page, "pay_task_tv");
        assertEquals(View.VISIBLE, list(page, "pay_task_lv").getVisibility());
        assertEquals(2, list(page, "pay_task_lv").getAdapter().getCount());
        tap(page, "redpacket_activity_rule_iv");
        assertEquals("活动规则", text(dialog(ActivityRuleView.class), "sdk_7477_head_title"));
        tap(page, "bind_wechat_tv");
        assertEquals("演示公众号", text(dialog(BindWechatView.class), "bind_wx_title"));
        tap(page, "money_log_tv");
        AdapterView<?> log = list(dialog(MoneyLogView.class), "money_log_lv");
        pump(() -> log.getAdapter() != null, 5000);
        assertEquals(4, log.getAdapter().getCount());
        assertEquals("完成任务", text(log.getAdapter().getView(0, null, log), "money_log_type_tv"));
    }

    @Test
    public void withdrawalIsRefusedByTheServerMessage() throws Exception {
        RedPacketFragment page = redPacketPage();
        tap(page, "withdrawal_btn");
        WithdrawalView w = dialog(WithdrawalView.class);
        GridView gv = view(w, "withdrawal_gv");
        pump(() -> gv.getAdapter() != null && text(w, "withdrawal_money_tv").equals("5.00"), 5000);
        assertEquals(3, gv.getAdapter().getCount());
        tap(gv.getAdapter().getView(2, null, gv), "withdrawal_item_fv"); // 10元 > 5.00
        tap(w, "withdrawal_dialog_btn");
        waitToast("零钱不足，无法提现");
        tap(gv.getAdapter().getView(0, null, gv), "withdrawal_item_fv"); // 1元
        tap(w, "withdrawal_dialog_btn");
        waitToast("提现申请已提交");
        assertEquals("1", stub.lastParams("Pay/withdrawal").get("money"));
        tap(w, "withdrawal_rule_ll");
        assertNotNull(dialog(WithdrawalDetailsView.class));
    }

    @Test
    public void inviteShowsTheCodeRecordsAndShareAnswers() throws Exception {
        RedPacketFragment page = redPacketPage();
        tap(page, "redpacket_invite_friend_fl");
        InviteView invite = dialog(InviteView.class);
        pump(() -> text(invite, "invite_code_tv").equals("INV1001"), 5000);
        View qr = view(invite, "qr_img_iv");
        await(() -> qr.getBackground() != null); // the QR picture from the stand-in
        tap(invite, "share_to_wechat_iv");
        waitToast("分享错误"); // WeChat is not installed
        tap(invite, "invite_info_tv");
        InviteInfoView info = dialog(InviteInfoView.class);
        AdapterView<?> lv = view(info, "invite_info_lv");
        pump(() -> lv.getAdapter() != null, 5000);
        assertEquals(2, lv.getAdapter().getCount());
        info.onBackPressed();
        pump(() -> false, 300);
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof InviteView && d.isShowing()) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void tippingOpensTheSendRewardPageWithTheServerRange() throws Exception {
        RedPacketFragment page = redPacketPage();
        tap(page, "redpacket_tipping_btn");
        TippingView t = dialog(TippingView.class);
        pump(() -> text(t, "name_tv").equals("演示角色"), 5000);
        String[][] form = {{"tipping_num_et", "5"}, {"tipping_amount_et", "10"}, {"server_range1_et", "1"},
                {"server_range2_et", "20"}, {"level_limit_et", "30"}};
        for (String[] f : form) ((EditText) view(t, f[0])).setText(f[1]);
        view(t, "tipping_btn").performClick();
        String url = shadowOf(app).getNextStartedActivity().getStringExtra("KEY_FRAGMENT_WEB_URL");
        assertTrue(url, url.contains("Welfare/sendReward?appid=1001&data="));
        String json = BackendStub.decrypt("demo7477appkey0123456789", URLDecoder.decode(url.substring(url.indexOf("data=") + 5), "UTF-8"));
        assertTrue(json, json.contains("\"limit_sid\":\"1,20\"") && json.contains("\"total_money\":\"10\""));
    }

    @Test
    public void rewardOpensTheListWithdrawalAndSendLog() throws Exception {
        enter(true);
        RewardFragment reward = fragment(RewardFragment.class);
        pump(() -> text(reward, "nickname_tv").equals("玩家A的红包"), 5000);
        tap(reward, "open_fl");
        pump(() -> fragment(RewardListFragment.class) != null, 8000);
        RewardListFragment list = fragment(RewardListFragment.class);
        assertEquals("10个红包共20元，共3分钟抢完", text(list, "details_tv"));
        assertEquals(2, list(list, "reward_lv").getAdapter().getCount());
        tap(list, "goto_withdrawal_tv");
        pump(() -> fragment(RewardWithdrawalFragment.class) != null
                && list(fragment(RewardWithdrawalFragment.class), "reward_record_lv").getAdapter() != null, 8000);
        RewardWithdrawalFragment w = fragment(RewardWithdrawalFragment.class);
        assertEquals("1.7", text(w, "withdrawal_wx_amount"));
        assertEquals(2, list(w, "reward_log_lv").getAdapter().getCount());
        AdapterView<?> sent = list(w, "reward_record_lv");
        assertEquals(2, sent.getAdapter().getCount());
        tap(sent.getAdapter().getView(0, null, sent), "send_log_details_tv");
        pump(() -> fragment(SendLogFragment.class) != null, 8000);
        assertEquals(2, list(fragment(SendLogFragment.class), "log_details_lv").getAdapter().getCount());
    }

    @Test
    public void floatBallOpensThePublishPageBeforeARoleIsReported() throws Exception {
        enter(false);
        RedPacketPublishFrag publish = fragment(RedPacketPublishFrag.class);
        pump(() -> text(publish, "sdk7477_publish_container_tv_left").equals("参与玩家1024人"), 5000);
        assertEquals("已发奖金8888元", text(publish, "sdk7477_publish_container_tv_right"));
        assertEquals(1, list(publish, "sdk7477_repacket_publish_lv").getAdapter().getCount());
    }

    @Test
    public void redPacketDialogAfterThePrivacyAgreementWhenSwitchedOn() throws Exception {
        stub.setSwitch("welfare_red_alert", "on");
        startMain(() -> false, 0);
        RedPacketView red = dialog(RedPacketView.class);
        assertEquals("1", text(red, "red_packet_amount")); // Welfare/minTask coin
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("04", text(red, "red_packet_minute")); // counts down from 05:00
        assertEquals(null, stub.lastParams("app/getDeviceInfo")); // the platform init waits for the dialog
        tap(red, "red_packet_btn");
        await(() -> stub.lastParams("app/getDeviceInfo") != null);
    }

    // ---- helpers ----

    /** Account login from the demo, a role report if asked, back to the game, tap on the float ball. */
    private void enter(boolean role) throws Exception {
        login("demo002");
        for (Activity a : opened) a.finish();
        if (role) main.get().onCreateRoleEvent(null);
        pump(() -> com.lanrenia.sdk.cache.CacheHelper.getHelper().isReportGameInfo() == role, 5000);
        tapBall();
        Class<? extends Fragment> page = role ? RewardFragment.class : RedPacketPublishFrag.class;
        pump(() -> fragment(page) != null, 8000);
    }

    /** Reward page → personal centre → its "红包" tile. */
    private RedPacketFragment redPacketPage() throws Exception {
        enter(true);
        tap(fragment(RewardFragment.class), "goto_person_center_tv");
        pump(() -> fragment(PersonalCenterFragment.class) != null, 5000);
        tile(fragment(PersonalCenterFragment.class), "红包");
        pump(() -> fragment(RedPacketFragment.class) != null
                && list(fragment(RedPacketFragment.class), "level_task_lv").getAdapter() != null
                && !text(fragment(RedPacketFragment.class), "user_money_tv").equals("0"), 8000);
        return fragment(RedPacketFragment.class);
    }

    private static AdapterView<?> list(Object o, String id) {
        return view(o, id);
    }

    private void tap(Object o, String id) throws Exception {
        click(o, id);
        pump(() -> false, 200);
    }
}
