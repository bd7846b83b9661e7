package com.lanrenia.sdk.market.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @Test
    public void readsTheDemoSettingsFromManifestAndAssets() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("demogamekey01234567", DataUtil.getApplication(context, "CQ_GAME_KEY"));
        assertEquals("null", DataUtil.getApplication(context, "missing_key"));
        assertEquals("{\"game_id\":\"3\"}", DataUtil.getAsset(context, "channel_parameter.json"));
    }
}
