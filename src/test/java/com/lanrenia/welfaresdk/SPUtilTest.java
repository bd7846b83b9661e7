package com.lanrenia.welfaresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lanrenia.sdk.cache.CacheDiskStaticUtils;
import com.lanrenia.sdk.cache.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

// plain Application: these rules need no SDK start
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPUtilTest {

    @Test
    public void missingKeysGiveTheDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        // used before InitHelper sets it: must already be the SDK's file
        assertEquals("7477SDK", SPUtil.mPrefsName);
        // OAID/TT/KS code tests isEmpty on the 2-argument get
        assertEquals("", SPUtil.get(app, "DEVICE_OAID"));
        assertEquals("d", SPUtil.get(app, "UID", "d"));
        assertFalse(SPUtil.get(app, "IS_AUTO_LOGIN", false));
        assertEquals(7, SPUtil.get(app, "ONLINE_TIME", 7));
        assertEquals(9L, SPUtil.get(app, "policy_request_time", 9L));
        SPUtil.save(app, "DEVICE_OAID", "oaid");
        SPUtil.remove(app, "DEVICE_OAID");
        assertEquals("", SPUtil.get(app, "DEVICE_OAID"));
    }

    @Test
    public void diskCacheReadsBackFromFile() {
        Utils.init(RuntimeEnvironment.getApplication());
        ArrayList<String> login = new ArrayList<>(Arrays.asList("uid", "name", "auth"));
        CacheDiskStaticUtils.put("AUTO_LOGIN_INFO", login);
        Object read = CacheDiskStaticUtils.getSerializable("AUTO_LOGIN_INFO");
        assertEquals(login, read);
        assertNotSame(login, read);
        CacheDiskStaticUtils.remove("AUTO_LOGIN_INFO");
        assertNull(CacheDiskStaticUtils.getSerializable("AUTO_LOGIN_INFO"));
    }
}
