package com.lanrenia.sdk.market.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/**
 * Job 1 from MainActivity: init answers the demo's InitCallback (its toasts) against the stand-in, and
 * onFaild when the backend can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest extends JobTestSupport {

    @Override
    public void endProcess() throws Exception {
        main = null; // not destroyed: the SDK's onDestroy needs the platform init these tests don't wait for
        super.endProcess();
    }

    @Test
    public void initReachesOnSuccessAgainstTheStandIn() throws Exception {
        startMain(() -> ShadowToast.showedToast(INIT_OK), 10000);
        assertTrue(ShadowToast.showedToast(INIT_OK));
        assertNotNull(stub.lastParams("app/getAppInit"));
    }

    @Test
    public void initReachesOnFaildWhenTheBackendIsUnreachable() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("sdk.server", "http://127.0.0.1:" + port);
        startMain(() -> ShadowToast.showedToast("-1 初始化失败"), 10000);
        assertTrue(ShadowToast.showedToast("-1 初始化失败"));
        assertFalse(ShadowToast.showedToast(INIT_OK));
    }
}
