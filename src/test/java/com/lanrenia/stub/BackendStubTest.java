package com.lanrenia.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.net.helper.ZsrException;
import com.lanrenia.sdk.net.helper.ZsrHttpCallback;
import com.lanrenia.sdk.util.security.CryptAES;
import com.lanrenia.welfaresdk.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The backend stand-in reached through the app's own HttpHelper (sdk.server). */
@RunWith(RobolectricTestRunner.class)
public class BackendStubTest {
    private static final String APP_KEY = "demo7477appkey0123456789"; // manifest app_key
    private BackendStub stub;
    private Application app;
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() {
        stub = new BackendStub();
        System.setProperty("sdk.server", stub.start());
        app = RuntimeEnvironment.getApplication();
        SPUtil.save(app, "7477_appkey", APP_KEY);
        SPUtil.save(app, "7477_appid", "1001");
    }

    @After
    public void tearDown() {
        System.clearProperty("sdk.server");
        stub.stop();
    }

    private Object await() throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object o = results.poll(50, TimeUnit.MILLISECONDS);
            if (o != null) return o;
        }
        throw new AssertionError("no callback");
    }

    private <T> ZsrHttpCallback<T> zsr() {
        return new ZsrHttpCallback<T>() {
            public void onSuccess(T data) {
                results.add(data);
            }

            public void onFailure(ZsrException e) {
                results.add("failure:" + e.getMessage());
            }
        };
    }

    private StatusBean init() throws Exception {
        HttpHelper.getInstance().init(app, "auth-x", "42", new HttpCallback<String>() {
            public void onSuccess(String data) {
                results.add(data);
            }

            public void onFailure(String msg) {
                results.add("failure:" + msg);
            }
        });
        String json = CryptAES.AES_Decrypt(APP_KEY.substring(0, 16), (String) await());
        return new Gson().fromJson(json, StatusBean.class);
    }

    @Test
    public void encryptedRoundTripReadsParamsAndSendsSwitchesTheAppDecrypts() throws Exception {
        assertTrue(init().getFloat_ball());
        // the stand-in decrypted the app's data parameter
        assertEquals("auth-x", stub.lastParams("app/init").get("auth"));
        assertEquals("42", stub.lastParams("app/init").get("uid"));
        assertEquals("default", stub.lastParams("app/init").get("device"));
        stub.setSwitch("float_ball", "off");
        assertFalse(init().getFloat_ball());
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordOnly() throws Exception {
        HttpHelper h = HttpHelper.getInstance();
        h.checkAccount(app, "player7", zsr());
        assertEquals("账号可用", await());
        h.register(app, "player7", "secret77", "", "", this.<LoginResult>zsr());
        LoginResult reg = (LoginResult) await();
        assertEquals("player7", reg.getUsername());
        h.checkAccount(app, "player7", zsr());
        assertEquals("failure:该账号已被注册", await());
        h.register(app, "player7", "other", "", "", this.<LoginResult>zsr());
        assertEquals("failure:该账号已被注册", await());

        h.accountLogin(app, "player7", "secret77", this.<LoginNetResult>zsr());
        LoginNetResult login = (LoginNetResult) await();
        assertEquals(reg.getUid(), login.getUid());
        assertNotEquals("", login.getAuth());
        h.accountLogin(app, "player7", "secret78", this.<LoginNetResult>zsr());
        assertEquals("failure:账号或密码错误", await());
        h.accountLogin(app, "nobody", "secret77", this.<LoginNetResult>zsr());
        assertEquals("failure:账号或密码错误", await());
    }
}
