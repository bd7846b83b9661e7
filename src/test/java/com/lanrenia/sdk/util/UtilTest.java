package com.lanrenia.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanrenia.sdk.market.crypto.AesCipher;
import com.lanrenia.sdk.util.security.CryptAES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {
    private static final String KEY = "demo7477appkey01";

    @Test
    public void aesRoundTripMatchesAesCipherAndPlainJdk() throws Exception {
        String json = "{\"uid\":\"1\",\"msg\":\"开关 on\"}";
        String enc = CryptAES.AES_Encrypt(KEY, json);
        assertEquals(AesCipher.encryptAes(KEY, json), enc);
        assertEquals(json, CryptAES.AES_Decrypt(KEY, enc));
        // what a JDK server (java.util.Base64, AES/ECB/PKCS5) sends back must decrypt too
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        String server = Base64.getEncoder().encodeToString(c.doFinal(json.getBytes("UTF-8")));
        assertEquals(server, enc);
        assertEquals(json, CryptAES.AES_Decrypt(KEY, server));
        assertNull(CryptAES.AES_Decrypt("another16charkey", enc));
    }

    @Test
    public void signIsMd5OfValuesSortedByKeyThenKey() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "2");
        params.put("ts", "3");
        params.put("app_id", "1");
        // sorted keys app_id, ts, uid -> values 1, 3, 2, then the key
        byte[] md5 = MessageDigest.getInstance("MD5").digest("132secret".getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), Util.getSign(params, "secret"));
    }

    @Test
    public void nightScopeWrapsMidnight() {
        int begin = 22 * 60, end = 8 * 60;
        assertTrue(Util.inTimeScope(23 * 60 + 59, begin, end));
        assertTrue(Util.inTimeScope(0, begin, end));
        assertTrue(Util.inTimeScope(7 * 60 + 59, begin, end));
        assertFalse(Util.inTimeScope(8 * 60, begin, end));
        assertFalse(Util.inTimeScope(12 * 60, begin, end));
        assertTrue(Util.inTimeScope(22 * 60, begin, end));
        // a same-day range does not wrap
        assertTrue(Util.inTimeScope(9 * 60, 8 * 60, 22 * 60));
        assertFalse(Util.inTimeScope(23 * 60, 8 * 60, 22 * 60));
    }

    @Test
    public void aClickIsAllowedOnlyOnceTheIntervalHasPassed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Util.isClickAllowed());
        assertFalse(Util.isClickAllowed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Util.isClickAllowed());
    }
}
