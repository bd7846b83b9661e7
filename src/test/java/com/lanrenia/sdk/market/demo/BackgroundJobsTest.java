package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.helper.UserHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionStatus;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.market.core.ChannelSDKImpl;
import com.lanrenia.sdk.market.core.IChannelSDK;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.ui.AASFragment;
import com.lanrenia.sdk.ui.installer.InstallerView;
import com.lanrenia.sdk.ui.login_child.AccountLoginFragment;
import com.lanrenia.sdk.ui.pay.PayFragment;
import com.lanrenia.sdk.ui.pay.WechatH5PayFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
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
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/**
 * Issue 13, the background jobs after a login from MainActivity against the stand-in. The SDK's
 * java.util.Timer tasks run in real time (30 s / 10 min), so instead of waiting the tests run a tick
 * at once: the anti-addiction timer's first tick comes right at (re)start, the polling task is run
 * directly; the clock hour comes from a default TimeZone chosen so that "now" is night or day.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> opened = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    private final TimeZone zone = TimeZone.getDefault();
    private BackendStub stub;
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        // statics outlive a Robolectric test (see InitJobTest)
        set(CacheHelper.getInstance(), "appInitInfo", null);
        set(null, Util.class, "lastClickTime", -500L);
        set(null, SDKConfig.class, "_internal", null); // init (meta-data to prefs) runs again
        set(InitHelper.getInstance(), "isReportInstall", false);
        com.lanrenia.sdk.cache.CacheHelper.getHelper().setInit(false);
        set(ChannelSDKImpl.getInstance(), IChannelSDK.class, "loadingDialog", null);
        set(null, DBUtils.class, "mInstance", null);
        AntiAddictionSubject aas = AntiAddictionSubject.getInstance(); // the next login starts it afresh
        aas.resetTimer(app);
        aas.resetAntiAddictionStatus(AntiAddictionStatus.NIGHT);
        aas.resetAntiAddictionStatus(AntiAddictionStatus.ONLINE_NINETY_MIN);
        stub = new BackendStub();
        System.setProperty("sdk.server", stub.start());
    }

    @After
    public void stop() {
        TimeZone.setDefault(zone);
        stub.stop();
        System.clearProperty("sdk.server");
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
        set(aas, "onlineTime", 90 * 60 - 30L);
        started.clear();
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
        ((TimerTask) get(UserHelper.getInstance(), "timerTask")).run(); // the 10-minute tick
        pump(() -> ShadowToast.showedToast("渠道SDK悬浮球退出登录"), 10000);
        assertTrue(ShadowToast.showedToast("该账号已注销"));
        assertFalse(SDKConfig.getInternal().isLogin);
        assertEquals(View.GONE, main.get().findViewById(RUtil.id("demo_sv_inside")).getVisibility());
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
        restartStub();
        main.get().onLogoutEvent(null); // the next report replays the kept one
        pump(() -> stub.lastParams("inside/roleInfoUpload") != null, 5000);
        assertEquals("15", stub.lastParams("inside/roleInfoUpload").get("level"));
        assertNotNull(stub.lastParams("inside/logoutCount"));
    }

    @Test
    public void aFailedH5PayReportIsKeptAndSentAgainByTheRetryTimer() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        stub.setSwitch("pay_type", "off");
        login("demo001");
        main.get().onPaymentEvent(null);
        pump(() -> fragment(PayFragment.class) != null, 10000);
        click(fragment(PayFragment.class).getView(), "sdk7477_frag_pay_wechat");
        pump(() -> fragment(WechatH5PayFragment.class) != null, 10000);
        View h5 = fragment(WechatH5PayFragment.class).getView();
        WebView web = h5.findViewById(RUtil.id("sdk7477_wxweb"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        pump(() -> h5.findViewById(RUtil.id("result")).getVisibility() == View.VISIBLE, 5000);
        stub.stop(); // the pay report fails: the order is kept for the retry timer
        click(h5, "result_confirm");
        pump(() -> !DBUtils.getInstance(app).getData().isEmpty(), 5000);
        restartStub();
        AccountHelper.getInstance().submitOrderData(app, DBUtils.getInstance(app).getData().get(0)); // a 60-s tick
        pump(() -> stub.lastParams("inside/payCount") != null, 5000);
        assertEquals(stub.lastParams("pay/pay_log_fix").get("orderid"), stub.lastParams("inside/payCount").get("orderid"));
        assertTrue(DBUtils.getInstance(app).getData().isEmpty());
    }

    @Test
    public void marketCpsReportsReachTheStandIn() throws Exception {
        login("demo001");
        main.get().onEnterGameEvent(null);
        pump(() -> stub.lastParams("user/roleinfo_v1") != null, 5000);
        assertNotNull(stub.lastParams("user/install"));
        assertNotNull(stub.lastParams("user/login"));
        assertEquals("enterGame", stub.lastParams("user/roleinfo_v1").get("roleType"));
        assertNotNull(stub.lastParams("user/reportEvent"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        stub.setUpdate("1767225600", "https://www.portal.example/download/demo.apk", "修复若干问题");
        main = DemoLauncher.startMain(() -> ShadowToast.showedToast("Activity初始化成功"), 10000);
        pump(() -> com.lanrenia.sdk.cache.CacheHelper.getHelper().isInit(), 10000);
        main.get().onLoginEvent(null);
        pump(() -> installer() != null, 5000);
        Dialog dialog = installer();
        assertNotNull(dialog);
        assertTrue(fragment(AccountLoginFragment.class) == null);
        dialog.findViewById(RUtil.id("download_tv")).performClick();
        pump(() -> ShadowToast.showedToast("下载完成"), 10000);
        assertEquals("1767225600", SPUtil.get(app, "publish_time"));
        dialog.findViewById(RUtil.id("download_tv")).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // ---- helpers ----

    /** Account login from the demo's login button; the stand-in answers "no update" first. */
    private void login(String user) throws Exception {
        main = DemoLauncher.startMain(() -> ShadowToast.showedToast("Activity初始化成功"), 10000);
        pump(() -> com.lanrenia.sdk.cache.CacheHelper.getHelper().isInit(), 10000);
        SPUtil.save(app, "IS_ALREADY_REGISTER", true);
        main.get().onLoginEvent(null);
        pump(() -> fragment(AccountLoginFragment.class) != null, 10000);
        assertNotNull(stub.lastParams("App/sdkUpdate"));
        View v = fragment(AccountLoginFragment.class).getView();
        ((EditText) v.findViewById(RUtil.id("sdk7477_login_account_account"))).setText(user);
        ((EditText) v.findViewById(RUtil.id("sdk7477_login_account_password"))).setText("demo123456");
        ((CheckBox) v.findViewById(RUtil.id("account_login_cb"))).setChecked(true);
        click(v, "sdk7477_login_account_login");
        pump(() -> main.get().findViewById(RUtil.id("demo_sv_inside")).getVisibility() == View.VISIBLE, 10000);
        assertTrue(SDKConfig.getInternal().isLogin);
    }

    private void restartStub() {
        stub = new BackendStub();
        System.setProperty("sdk.server", stub.start());
    }

    private void click(View root, String id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
        root.findViewById(RUtil.id(id)).performClick();
    }

    private void hourIs(int hour) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = hour * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "test"));
    }

    private static Dialog installer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof InstallerView) return d;
        }
        return null;
    }

    private String aasType() {
        for (Intent i : started) {
            if (AASFragment.TAG.equals(i.getStringExtra("KEY_FRAGMENT_TAG"))) return i.getStringExtra("ASS_TYPE");
        }
        return null;
    }

    private String tip() {
        return ((TextView) fragment(AASFragment.class).getView().findViewById(RUtil.id("tip"))).getText().toString();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!(opened.get(i) instanceof FragmentActivity) || opened.get(i).isFinishing()) continue;
            for (Fragment f : ((FragmentActivity) opened.get(i)).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            }
        }
        return null;
    }

    /** Idles the main looper and starts every activity the app asks for, until done or timeout. */
    private void pump(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next);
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

    private static void set(Object o, String name, Object value) throws Exception {
        set(o, o.getClass(), name, value);
    }

    private static void set(Object o, Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
