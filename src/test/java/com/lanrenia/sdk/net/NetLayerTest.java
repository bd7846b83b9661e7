package com.lanrenia.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanrenia.sdk.market.net.AsyncHttpHelper;
import com.lanrenia.sdk.market.net.Callback;
import com.lanrenia.sdk.net.bean.CurrencyBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.util.security.CryptAES;
import com.lanrenia.welfaresdk.SPUtil;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SDK's HTTP clients against a local server reached through the sdk.server setting. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private static final String KEY = "0123456789abcdefXYZ";
    private HttpServer server;
    private final BlockingQueue<URI> requests = new ArrayBlockingQueue<>(10);
    private volatile String reply;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI());
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("sdk.server");
        server.stop(0);
    }

    private static Map<String, String> query(URI uri) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String kv : uri.getRawQuery().split("&")) {
            String[] p = kv.split("=", 2);
            m.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
        }
        return m;
    }

    private <T> T await(BlockingQueue<T> q) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = q.poll(50, TimeUnit.MILLISECONDS);
            if (t != null) return t;
        }
        throw new AssertionError("no callback");
    }

    @Test
    public void encryptedCallParsesCodeOneAndReportsServerMsgOtherwise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPUtil.save(app, "7477_appkey", KEY);
        SPUtil.save(app, "7477_appid", "1001");
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        HttpCallback<List<CurrencyBean>> cb = new HttpCallback<List<CurrencyBean>>() {
            @Override
            public void onSuccess(List<CurrencyBean> data) {
                results.add(data);
            }

            @Override
            public void onFailure(String msg) {
                results.add("failure:" + msg);
            }
        };

        reply = "{\"code\":1,\"msg\":\"ok\",\"data\":[{\"name\":\"充值\",\"balance\":\"15\"}]}";
        HttpHelper.getInstance().get_coin_log(app, 2, 3, cb);
        List<?> list = (List<?>) await(results);
        assertEquals("15", ((CurrencyBean) list.get(0)).getBalance());
        // sent to sdk.server, path kept; data decrypts to the call's parameters
        URI uri = await(requests);
        assertEquals("/userlog/handCoinLog", uri.getPath());
        Map<String, String> q = query(uri);
        assertEquals("1001", q.get("appid"));
        JSONObject sent = new JSONObject(CryptAES.AES_Decrypt(KEY.substring(0, 16), q.get("data")));
        assertEquals(2, sent.getInt("type"));
        assertEquals(3, sent.getInt("page"));
        assertEquals(10, sent.getInt("pageSize"));

        reply = "{\"code\":0,\"msg\":\"余额不足\",\"data\":[]}";
        HttpHelper.getInstance().get_coin_log(app, 2, 3, cb);
        assertEquals("failure:余额不足", await(results));
    }

    @Test
    public void asyncHelperGoesToServerAndCallsBackOnMainThreadWithBareUrl() throws Exception {
        reply = "{\"code\":1,\"msg\":\"ok\"}";
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        Map<String, Object> params = new HashMap<>();
        params.put("data", "a+b/c=");
        AsyncHttpHelper.get("https://portal.example/app/getAppInit", params, new Callback() {
            @Override
            public void onResponse(String url, Object response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                results.add(url + " " + response);
            }

            @Override
            public void onFailure(String url, Throwable e) {
                results.add("failure " + e);
            }
        });
        assertEquals("https://portal.example/app/getAppInit {\"code\":1,\"msg\":\"ok\"}", await(results));
        URI uri = await(requests);
        assertEquals("/app/getAppInit", uri.getPath());
        assertEquals("a+b/c=", query(uri).get("data"));
    }
}
