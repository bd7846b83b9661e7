package com.lanrenia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Back stack and result rules of the vendored Fragmentation, hosted by the real SDKActivity.
 * The pages are plain BaseBackFragment pages: the first commit's screens need layouts not written yet.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentationTest {

    public static class Page extends BaseBackFragment {
        boolean consumeBack;
        int backs, results, resultCode = -1;
        Bundle data;

        @Override
        protected int getLayoutId() {
            return RUtil.layout("sdk7477_empty");
        }

        @Override
        protected void initView() {
            getContentView().setId(android.R.id.list); // container for child pages
        }

        @Override
        public boolean onBackPressedSupport() {
            backs++;
            return consumeBack;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            results++;
            this.resultCode = resultCode;
            this.data = data;
        }

        @Override
        public void onDestroy() { // like CashFragment: a null result after super.onDestroy()
            super.onDestroy();
            setFragmentResult(7477, null);
        }
    }

    public static class Child extends Page {
    }

    private SDKActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        RUtil.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class).putExtra("KEY_FRAGMENT_TAG", "none");
        activity = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    private Page root() {
        Page root = new Page();
        activity.loadRootFragment(RUtil.id("sdk7477_fragment_container"), root);
        idle();
        return root;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startBackAndResultDeliveredOnceWhenThePageGoes() {
        Page root = root();
        assertEquals(1, fm.getBackStackEntryCount());
        Page cash = new Page();
        root.startForResult(cash, 7477);
        idle();
        assertEquals(2, fm.getBackStackEntryCount());
        assertTrue(root.isHidden());

        cash.consumeBack = true; // the top page is asked first and keeps the back press
        activity.onBackPressed();
        idle();
        assertEquals(2, fm.getBackStackEntryCount());

        cash.consumeBack = false;
        Bundle picked = new Bundle();
        cash.setFragmentResult(7477, picked);
        activity.onBackPressed();
        idle();
        assertEquals(1, fm.getBackStackEntryCount());
        assertFalse(root.isHidden());
        assertEquals(1, root.results); // the later null result does not overwrite the picked one
        assertEquals(7477, root.resultCode);
        assertSame(picked, root.data);

        activity.onBackPressed(); // only the root left: the activity closes
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startAfterPoppingItselfAndBackFromAWorkerThread() throws Exception {
        Page root = root();
        Page recharge = new Page();
        root.start(recharge);
        idle();
        // CurrencyRechargeFragment: leaves the stack, then starts the pay page
        activity.onBackPressedSupport();
        Page pay = new Page();
        recharge.start(pay);
        idle();
        assertEquals(2, fm.getBackStackEntryCount());
        assertFalse(recharge.isAdded());
        assertTrue(root.isHidden());
        assertTrue(pay.isAdded() && !pay.isHidden());

        // PayCodeFragment goes back from the HTTP callback thread
        Thread t = new Thread(() -> activity.onBackPressed());
        t.start();
        t.join();
        idle();
        assertEquals(1, fm.getBackStackEntryCount());
        assertFalse(root.isHidden());
    }

    @Test
    public void childPagesShowHideAndBackGoesChildFirst() {
        Page parent = root();
        Page first = new Page(), third = new Page();
        Child second = new Child();
        parent.loadMultipleRootFragment(android.R.id.list, 0, first, second, third);
        idle();
        assertTrue(!first.isHidden() && second.isHidden() && third.isHidden());
        assertSame(second, parent.findChildFragment(Child.class));

        parent.showHideFragment(third, null); // null hides every other child
        idle();
        assertTrue(first.isHidden() && second.isHidden() && !third.isHidden());

        parent.consumeBack = true;
        activity.onBackPressed();
        idle();
        assertEquals(1, third.backs);
        assertEquals(0, first.backs);
        assertEquals(1, parent.backs);
        assertFalse(activity.isFinishing());
    }
}
