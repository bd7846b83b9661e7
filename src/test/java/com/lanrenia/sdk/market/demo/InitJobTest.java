package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrenia.sdk.market.helper.CacheHelper;
import com.lanrenia.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/**
 * Job 1 from MainActivity: init answers the demo's InitCallback (its toasts) against the stand-in, and
 * onFaild when the backend can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {
    private static final String OK = "Activity初始化成功";

    @Before
    public void freshProcess() throws Exception {
        // statics outlive a Robolectric test: drop the per-process app/getAppInit cache
        Field f = CacheHelper.class.getDeclaredField("appInitInfo");
        f.setAccessible(true);
        f.set(CacheHelper.getInstance(), null);
    }

    @After
    public void clearServer() {
        System.clearProperty("sdk.server");
    }

    @Test
    public void initReachesOnSuccessAgainstTheStandIn() throws Exception {
        BackendStub stub = new BackendStub();
        System.setProperty("sdk.server", stub.start());
        try {
            DemoLauncher.startMain(() -> ShadowToast.showedToast(OK), 10000);
            assertTrue(ShadowToast.showedToast(OK));
            assertNotNull(stub.lastParams("app/getAppInit"));
        } finally {
            stub.stop();
        }
    }

    @Test
    public void initReachesOnFaildWhenTheBackendIsUnreachable() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("sdk.server", "http://127.0.0.1:" + port);
        DemoLauncher.startMain(() -> ShadowToast.showedToast("-1 初始化失败"), 10000);
        assertTrue(ShadowToast.showedToast("-1 初始化失败"));
        assertFalse(ShadowToast.showedToast(OK));
    }
}
