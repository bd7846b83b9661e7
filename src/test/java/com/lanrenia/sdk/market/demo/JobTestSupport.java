package com.lanrenia.sdk.market.demo;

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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrenia.sdk.SDKConfig;
import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.db.DBUtils;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.FloatHelper;
import com.lanrenia.sdk.helper.InitHelper;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionStatus;
import com.lanrenia.sdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.sdk.market.core.ChannelSDKImpl;
import com.lanrenia.sdk.market.core.IChannelSDK;
import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.sdk.ui.InitFragment;
import com.lanrenia.sdk.ui.personal.PCBean;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.FloatView;
import com.lanrenia.stub.BackendStub;
import com.lanrenia.welfaresdk.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Set-up shared by the job tests and DemoLauncher: each test starts as a new process against a new
 * backend stand-in (sdk.server); MainActivity and every activity it asks for run under Robolectric
 * while pump lets the main looper's clock run; lookups of fragments, views and dialogs by id / class.
 */
public abstract class JobTestSupport {
    static final String INIT_OK = "Activity初始化成功";
    final Application app = RuntimeEnvironment.getApplication();
    final List<Activity> opened = new ArrayList<>(); // activities the app started, oldest first
    final List<Intent> intents = new ArrayList<>();  // every start the app asked for
    BackendStub stub;
    ActivityController<MainActivity> main;

    @Before
    public void newProcessAndStandIn() throws Exception {
        newProcess();
        startStub();
    }

    @After
    public void endProcess() throws Exception {
        if (main != null) main.pause().stop().destroy();
        newProcess(); // no logged-in state left for the next test class
        stub.stop();
        System.clearProperty("sdk.server");
    }

    /** Statics outlive a Robolectric test while prefs and the clock start again: no init, no login, no dialogs yet. */
    static void newProcess() throws Exception {
        set(CacheHelper.getInstance(), CacheHelper.class, "appInitInfo", null);
        set(ChannelSDKImpl.getInstance(), IChannelSDK.class, "loadingDialog", null); // made on an earlier test's activity
        set(null, SDKConfig.class, "_internal", null); // init (meta-data to prefs) runs again
        com.lanrenia.sdk.cache.CacheHelper.getHelper().setInit(false);
        com.lanrenia.sdk.cache.CacheHelper.getHelper().setReportGameInfo(false);
        set(null, InitFragment.class, "initLock", new CountDownLatch(2)); // else init reads the last test's switches
        set(null, Util.class, "lastClickTime", -500L);
        set(AccountHelper.getInstance(), AccountHelper.class, "loginIng", false);
        set(InitHelper.getInstance(), InitHelper.class, "isReportInstall", false);
        set(FloatHelper.getInstance(), FloatHelper.class, "mFloatView", null);
        set(null, DBUtils.class, "mInstance", null);
        // SaveAccountFragment's closeAllFragment timer finishes each resumed SDKActivity until a game activity resumes
        set(SDKYX.getInstance(), SDKYX.class, "currentActivity", null);
        AntiAddictionSubject aas = AntiAddictionSubject.getInstance(); // the next login starts it afresh
        aas.resetTimer(RuntimeEnvironment.getApplication());
        aas.resetAntiAddictionStatus(AntiAddictionStatus.NIGHT);
        aas.resetAntiAddictionStatus(AntiAddictionStatus.ONLINE_NINETY_MIN);
    }

    /** A new backend stand-in behind sdk.server. */
    void startStub() {
        stub = new BackendStub();
        System.setProperty("sdk.server", stub.start());
    }

    /** MainActivity through create/start/resume, then pump until done() or timeout. */
    void startMain(BooleanSupplier done, long timeoutMs) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        pump(done, timeoutMs);
    }

    /** MainActivity up to the demo's init toast (asserted) and the start of the platform's InitFragment, which ends later. */
    void launch() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitToast(INIT_OK);
        pump(() -> com.lanrenia.sdk.cache.CacheHelper.getHelper().isInit(), 10000);
    }

    /** Account login from the demo's Login button as a returning user (the account page first). */
    void login(String user) throws Exception {
        if (main == null) launch();
        SPUtil.save(app, "IS_ALREADY_REGISTER", true);
        main.get().onLoginEvent(null);
        loginOn(waitFor("AccountLoginFragment"), user);
    }

    /** Fills the account login page (password demo123456, agreement ticked) and waits for the demo's panel. */
    void loginOn(Fragment page, String user) throws Exception {
        setText(page, "sdk7477_login_account_account", user);
        setText(page, "sdk7477_login_account_password", "demo123456");
        ((CheckBox) view(page, "account_login_cb")).setChecked(true);
        click(page, "sdk7477_login_account_login");
        await(() -> panel() == View.VISIBLE);
    }

    View loginButton() {
        return ((ViewGroup) main.get().findViewById(RUtil.id("demo_ll_external"))).getChildAt(0);
    }

    int panel() { // the demo's logged-in panel
        return main.get().findViewById(RUtil.id("demo_sv_inside")).getVisibility();
    }

    /** Back in the game (resume), then a tap on the float ball. */
    void tapBall() throws Exception {
        main.pause().resume();
        await(() -> ball() != null && ball().getVisibility() == View.VISIBLE);
        click(ball().getChildAt(0));
    }

    static FloatView ball() {
        try {
            return (FloatView) field(FloatHelper.class, "mFloatView").get(FloatHelper.getInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the personal centre's grid tile with that title. */
    static void tile(Fragment pc, String title) {
        AdapterView<?> grid = view(pc, "sdk7477_personal_center_grid");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((PCBean) grid.getAdapter().getItem(i)).title)) grid.performItemClick(null, i, i);
        }
    }

    static void installWechat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Fixed pay by WeChat H5 up to the page's "paid" button (shown after the hand-over to weixin://). */
    View confirmWechatPay() throws Exception {
        main.get().onPaymentEvent(null);
        click(waitFor("PayFragment"), "sdk7477_frag_pay_wechat");
        Fragment h5 = waitFor("WechatH5PayFragment");
        WebView web = view(h5, "sdk7477_wxweb");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/pay/h5?order_id=")); // the order's pay_url
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        pump(() -> view(h5, "result").getVisibility() == View.VISIBLE, 5000);
        return view(h5, "result_confirm");
    }

    /** Lets the main looper's clock run and starts every activity the app asks for, until done or timeout. */
    void pump(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                intents.add(next);
                if (next.getComponent() != null && !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                    Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    opened.add(Robolectric.buildActivity(c, next).setup().get());
                }
            }
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    void await(BooleanSupplier done) throws Exception {
        pump(done, 10000);
        assertTrue(done.getAsBoolean());
    }

    void waitToast(String text) throws Exception {
        pump(() -> ShadowToast.showedToast(text), 10000);
        assertTrue("toast " + text + " (latest: " + ShadowToast.getTextOfLatestToast() + ")", ShadowToast.showedToast(text));
    }

    /** Pumps until the top fragment of the newest live activity has a view and a class name matching that regex. */
    Fragment waitFor(String name) throws Exception {
        Fragment[] found = new Fragment[1];
        pump(() -> (found[0] = top()) != null && found[0].getClass().getSimpleName().matches(name)
                && found[0].getView() != null, 10000);
        assertTrue(name + ": " + found[0], found[0] != null && found[0].getClass().getSimpleName().matches(name));
        return found[0];
    }

    Fragment top() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!(opened.get(i) instanceof FragmentActivity) || opened.get(i).isFinishing()) continue;
            Fragment top = null;
            for (Fragment f : ((FragmentActivity) opened.get(i)).getSupportFragmentManager().getFragments()) {
                if (!f.isHidden()) top = f;
            }
            return top;
        }
        return null;
    }

    /** The fragment (child fragments included) with a view of that simple class name / type in a live activity, newest first. */
    Fragment fragment(String name) {
        return find(f -> f.getClass().getSimpleName().equals(name));
    }

    <T extends Fragment> T fragment(Class<T> type) {
        return type.cast(find(type::isInstance));
    }

    private Fragment find(Predicate<Fragment> p) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!(opened.get(i) instanceof FragmentActivity) || opened.get(i).isFinishing()) continue;
            Fragment f = find(((FragmentActivity) opened.get(i)).getSupportFragmentManager().getFragments(), p);
            if (f != null) return f;
        }
        return null;
    }

    private static Fragment find(List<Fragment> list, Predicate<Fragment> p) {
        for (Fragment f : list) {
            if (p.test(f) && f.getView() != null) return f;
            Fragment child = find(f.getChildFragmentManager().getFragments(), p);
            if (child != null) return child;
        }
        return null;
    }

    /** The last shown dialog of that type still on screen (waits up to 10 s for it), or null. */
    <T extends Dialog> T dialog(Class<T> type) throws Exception {
        Object[] d = new Object[1];
        pump(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (type.isInstance(x) && x.isShowing()) d[0] = x;
            return d[0] != null;
        }, 10000);
        return type.cast(d[0]);
    }

    /** The view with that id in a fragment, dialog or view. */
    static <T extends View> T view(Object o, String id) {
        View root = o instanceof Fragment ? ((Fragment) o).getView() : o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : (View) o;
        return root.findViewById(RUtil.id(id));
    }

    static String text(Object o, String id) {
        return ((TextView) view(o, id)).getText().toString();
    }

    static void setText(Object o, String id, String s) {
        ((TextView) view(o, id)).setText(s);
    }

    static void click(Object o, String id) {
        click(view(o, id));
    }

    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static void set(Object o, Class<?> c, String name, Object value) throws Exception {
        field(c, name).set(o, value);
    }
}
