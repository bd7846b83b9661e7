package com.lanrenia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.ui.pay.CurrencyRechargeFragment;
import com.lanrenia.sdk.ui.pay.PayFragment;
import com.lanrenia.sdk.ui.personal.account.RealNameFragment;
import com.lanrenia.sdk.ui.personal.cash.CashFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftBagFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftCaseFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftListFragment;
import com.lanrenia.sdk.ui.personal.gift.GiftVipFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.stub.BackendStub;
import com.lanrenia.welfaresdk.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Back stack and result rules of the vendored Fragmentation, with first-commit screens in SDKActivity. */
@RunWith(RobolectricTestRunner.class)
public class FragmentationTest {
    private final BackendStub stub = new BackendStub();
    private SDKActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        System.setProperty("sdk.server", stub.start());
        SPUtil.save(RuntimeEnvironment.getApplication(), "7477_appid", "1001"); // as the platform init leaves them
        SPUtil.save(RuntimeEnvironment.getApplication(), "7477_appkey", "demo7477appkey0123456789");
        CacheHelper.getHelper().setmStatusBean(null);
        CacheHelper.getHelper().setmUserInfo(new UserInfo());
    }

    @After
    public void tearDown() {
        stub.stop();
        System.clearProperty("sdk.server");
    }

    /** The personal centre (root) opens the recharge page; its lists come from the stand-in. */
    private CurrencyRechargeFragment recharge() throws Exception {
        click(open(PersonalCenterFragment.TAG), "sdk7477_personal_center_currency_recharge");
        idle(() -> "(1张可用)".equals(text(page(CurrencyRechargeFragment.class), "sdk7477_currency_recharge_cash")));
        assertTrue(fm.getBackStackEntryCount() == 2 && fm.getFragments().get(0).isHidden());
        return page(CurrencyRechargeFragment.class);
    }

    @Test
    public void couponPickedInCashReachesRechargeAndCashsLaterNullDoesNotOverwriteIt() throws Exception {
        CurrencyRechargeFragment recharge = recharge();
        CheckBox box = recharge.getView().findViewById(RUtil.id("sdk7477_currency_recharge_checkbox"));
        box.performClick(); // checked, and CashFragment opens for a result
        idle(() -> page(CashFragment.class) != null);
        assertTrue(fm.getBackStackEntryCount() == 3 && recharge.isHidden() && box.isChecked());
        Thread t = new Thread(activity::onBackPressed); // unpicked, from a worker thread (as PayCodeFragment)
        t.start();
        t.join();
        idle(() -> page(CashFragment.class) == null);
        assertFalse(recharge.isHidden() || box.isChecked()); // its null result resets the voucher

        click(recharge, "sdk7477_currency_recharge_cash");
        idle(() -> page(CashFragment.class) != null);
        AbsListView list = page(CashFragment.class).getView().findViewById(RUtil.id("sdk7477_frag_cash_list"));
        idle(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0); // 满10减2 for the 30 yuan package, then back
        idle(() -> page(CashFragment.class) == null);
        assertEquals("(满10减2)28元true", text(recharge, "sdk7477_currency_recharge_cash")
                + text(recharge, "sdk7477_currency_recharge_money") + box.isChecked());
    }

    @Test
    public void backGoesToTheTopPageFirstAndAPageStartsAfterLeavingTheStack() throws Exception {
        CurrencyRechargeFragment recharge = recharge();
        CacheHelper.getHelper().getmStatusBean().setPay_fcm("on"); // no ID card: RealNameFragment
        click(recharge, "sdk7477_currency_recharge");
        idle(() -> page(RealNameFragment.class) != null);
        activity.onBackPressed(); // it keeps the back press; the root would have closed the activity
        idle(() -> true);
        assertTrue(fm.getBackStackEntryCount() == 3 && !activity.isFinishing());
        activity.onBackPressedSupport(); // pops without asking the page
        idle(() -> page(RealNameFragment.class) == null);

        CacheHelper.getHelper().getmStatusBean().setPay_fcm("off");
        CacheHelper.getHelper().getmUserInfo().setCoin_sec_pwd(1); // recharge leaves the stack, then starts PayFragment
        click(recharge, "sdk7477_currency_recharge");
        idle(() -> page(PayFragment.class) != null);
        assertTrue(fm.getBackStackEntryCount() == 2 && !recharge.isAdded() && !page(PayFragment.class).isHidden());
        activity.onBackPressedSupport();
        idle(() -> page(PayFragment.class) == null);
        assertTrue(fm.getBackStackEntryCount() == 1 && !fm.getFragments().get(0).isHidden());
    }

    @Test
    public void giftTabsShowHideAndBackAtTheRootClosesTheActivity() throws Exception {
        GiftBagFragment bag = (GiftBagFragment) open(GiftBagFragment.TAG);
        Fragment gifts = bag.findChildFragment(GiftListFragment.class), vip = bag.findChildFragment(GiftVipFragment.class),
                mine = bag.findChildFragment(GiftCaseFragment.class);
        assertTrue(!gifts.isHidden() && vip.isHidden() && mine.isHidden() && vip.getId() == RUtil.id("sdk7477_gift_container"));
        click(bag, "sdk7477_gift_gift_vip"); // the first switch hides "null": all the others
        idle(() -> true);
        assertTrue(gifts.isHidden() && !vip.isHidden() && mine.isHidden());
        click(bag, "sdk7477_gift_case");
        idle(() -> true);
        assertTrue(gifts.isHidden() && vip.isHidden() && !mine.isHidden());
        activity.onBackPressed(); // no page keeps it and only the root is left
        idle(() -> true);
        assertTrue(fm.getBackStackEntryCount() == 1 && activity.isFinishing());
    }

    private Fragment open(String tag) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class).putExtra("KEY_FRAGMENT_TAG", tag);
        activity = Robolectric.buildActivity(SDKActivity.class, i).setup().get();
        fm = activity.getSupportFragmentManager();
        idle(() -> true);
        return fm.getFragments().get(0);
    }

    private <T extends Fragment> T page(Class<T> c) {
        return c.cast(fm.findFragmentByTag(c.getName()));
    }

    private static void click(Fragment f, String id) {
        f.getView().findViewById(RUtil.id(id)).performClick();
    }

    private static String text(Fragment f, String id) {
        return f == null ? null : ((TextView) f.getView().findViewById(RUtil.id(id))).getText().toString();
    }

    /** Runs the main looper (HTTP replies post to it) until done, 10 s at most. */
    private static void idle(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
        }
    }
}
