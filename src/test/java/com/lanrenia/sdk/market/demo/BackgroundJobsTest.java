package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.UserHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.ui.AASFragment;
import com.lanrenia.sdk.ui.installer.InstallerView;
import com.lanrenia.sdk.ui.login_child.AccountLoginFragment;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * The background jobs after a login from MainActivity against the stand-in. The SDK's
 * java.util.Timer tasks run in real time (30 s / 10 min), so instead of waiting the tests run a tick
 * at once: the anti-addiction timer's first tick comes right at (re)start, the polling task is run
 * directly; the clock hour comes from a default TimeZone chosen so that "now" is night or day.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends JobTestSupport {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void antiAddictionNightAndOnlineLimitsOpenAasForAMinorAndTheTimerRestarts() throws Exception {
        stub.setUserField("is_limit", 0); // demo001 is real-named; is_limit 4 would be an adult
        hourIs(23);
        login("demo001");
        assertEquals(AASFragment.TYPE_IMPOSE, aasType());
        assertTrue(tip().contains("22时"));

        // a login error 12 resets the timer; the next start must tick again
        AntiAddictionSubject aas = AntiAddictionSubject.getInstance();
        aas.resetTimer(app);
        hourIs(12);
        set(aas, AntiAddictionSubject.class, "onlineTime", 90 * 60 - 30L);
        intents.clear();
        aas.start(app);
        pump(() -> aasType() != null, 5000);
        assertEquals(AASFragment.TYPE_EXIT, aasType());
        assertTrue(tip().contains("上限"));
    }

    @Test
    public void pollingAnAbnormalAccountLogsOutAndTellsTheGame() throws Exception {
        login("demo001");
        assertNotNull(stub.lastParams("Polling/pollingCheck"));
        stub.setReply("Polling/pollingCheck", "{\"device_id\":\"d\",\"device_status\":1,\"user_status\":0,\"white_list\":1}");
        ((TimerTask) field(UserHelper.class, "timerTask").get(UserHelper.getInstance())).run(); // the 10-minute tick
        pump(() -> ShadowToast.showedToast("渠道SDK悬浮球退出登录"), 10000);
        assertTrue(ShadowToast.showedToast("该账号已注销"));
        assertFalse(SDKConfig.getInternal().isLogin);
        assertEquals(View.GONE, panel());
    }

    @Test
    public void statsReportsReachTheStandInAndAFailedOneIsSentAgain() throws Exception {
        login("demo001");
        pump(() -> stub.lastParams("inside/loginCount") != null, 5000);
        assertEquals("demo001", stub.lastParams("inside/loginCount").get("username"));
        assertNotNull(stub.lastParams("inside/deviceCount"));

        stub.stop(); // the role report fails and is kept
        main.get().onCreateRoleEvent(null);
        pump(() -> false, 1500);
        startStub();
        main.get().onLogoutEvent(null); // the next report replays the kept one
        pump(() -> stub.lastParams("inside/roleInfoUpload") != null, 5000);
        assertEquals("15", stub.lastParams("inside/roleInfoUpload").get("level"));
        assertNotNull(stub.lastParams("inside/logoutCount"));
    }

    @Test
    public void aFailedH5PayReportIsKeptAndSentAgainByTheRetryTimer() throws Exception {
        installWechat();
        stub.setSwitch("pay_type", "off");
        login("demo001");
        View confirm = confirmWechatPay();
        stub.stop(); // the pay report fails: the order is kept for the retry timer
        click(confirm);
        pump(() -> !DBUtils.getInstance(app).getData().isEmpty(), 5000);
        // kept as T_ORDER, and REPORT_THIRD holds what AccountHelper reads back
        Object third = CacheDiskStaticUtils.getSerializable("REPORT_THIRD");
        assertTrue(String.valueOf(third), third instanceof OrderInfo);
        assertEquals(DBUtils.getInstance(app).getData().get(0).getOrderId(), ((OrderInfo) third).getsPOrderID());
        startStub();
        AccountHelper.getInstance().submitOrderData(app, DBUtils.getInstance(app).getData().get(0)); // a 60-s tick
        pump(() -> stub.lastParams("inside/payCount") != null, 5000);
        assertEquals(stub.lastParams("pay/pay_log_fix").get("orderid"), stub.lastParams("inside/payCount").get("orderid"));
        assertTrue(DBUtils.getInstance(app).getData().isEmpty());
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        stub.setUpdate("1767225600", "https://www.portal.example/download/demo.apk", "修复若干问题");
        launch();
        main.get().onLoginEvent(null);
        Dialog dialog = dialog(InstallerView.class);
        assertNotNull(dialog);
        assertTrue(fragment(AccountLoginFragment.class) == null);
        view(dialog, "download_tv").performClick();
        waitToast("下载完成");
        assertEquals("1767225600", SPUtil.get(app, "publish_time"));
        view(dialog, "download_tv").performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // ---- helpers ----

    /** The shared account login; the stand-in has answered "no update" first. */
    @Override
    void login(String user) throws Exception {
        super.login(user);
        assertNotNull(stub.lastParams("App/sdkUpdate"));
        assertTrue(SDKConfig.getInternal().isLogin);
    }

    private void hourIs(int hour) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = hour * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "test"));
    }

    private String aasType() {
        for (Intent i : intents) {
            if (AASFragment.TAG.equals(i.getStringExtra("KEY_FRAGMENT_TAG"))) return i.getStringExtra("ASS_TYPE");
        }
        return null;
    }

    private String tip() {
        return text(fragment(AASFragment.class), "tip");
    }
}
