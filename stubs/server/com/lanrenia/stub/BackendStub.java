package com.lanrenia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's backend (sign-in, billing, welfare and statistics hosts, the market portal and
 * CPS reports), for tests and the demo start: a plain in-memory server on the JDK's HttpServer at
 * 127.0.0.1 on a free port. It routes by path alone (the app sends its requests here when the system
 * property sdk.server holds {@link #baseUrl()}), reads the encrypted data parameter with the app's AES
 * scheme (AES/ECB/PKCS5, Base64, key = first 16 chars of the app key named by appid/appId) and answers
 * {code, msg, data}. Accounts it registered log in with their password only; what one call stores the
 * next reads; orders stay unpaid (platform-coin payments aside). Catalogue lists, switches and
 * new-account fields come from backend-data.json beside this file.
 */
public class BackendStub {
    public static final String DATA_FILE = "stubs/server/com/lanrenia/stub/backend-data.json";
    // 1x1 PNG for captcha and picture URLs
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    interface Route {
        JsonObject handle(Map<String, String> p);
    }

    static class Account {
        JsonObject info;
        String pwd, secPwd = "";
        final Map<String, String> taken = new LinkedHashMap<>(); // gift card id / "fund"+id -> code, "task"+id / "draw"+n -> money
        final Set<String> read = new HashSet<>();                 // read msg_id / aid
    }

    private final JsonObject data;
    private final JsonObject routes;
    private final Map<String, Route> table = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by username
    private final Map<String, Account> sessions = new HashMap<>();       // by auth
    private final Map<String, Boolean> orders = new LinkedHashMap<>();   // order id -> paid
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private JsonObject update;
    private HttpServer server;
    private int seq = 10000;

    public BackendStub() {
        data = load();
        routes = data.getAsJsonObject("routes");
        update = data.get("update").isJsonObject() ? data.getAsJsonObject("update") : null;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = create(o.get("username").getAsString(), o.get("password").getAsString());
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                if (!f.getKey().equals("password")) a.info.add(f.getKey(), f.getValue());
            }
        }
        routeTable();
    }

    private static JsonObject load() {
        try (Reader r = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA_FILE + " (run from the project root)", e);
        }
    }

    // ---- public API: start/stop and test hooks ----

    /** Binds 127.0.0.1 on a free port and returns the base URL, e.g. http://127.0.0.1:41234 */
    public synchronized String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::serve);
            server.start();
            return baseUrl();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // not synchronized: HttpServer.stop waits for the request in hand, which may wait for this lock
    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /** Registers a newer version for App/sdkUpdate (null: no update). */
    public synchronized void setUpdate(String updateTime, String url, String content) {
        update = updateTime == null ? null : obj("update_time", updateTime, "url", url, "size", "10M", "content", content);
    }

    /** Overrides one app/init switch (StatusBean key, e.g. "float_ball", "off"). */
    public synchronized void setSwitch(String key, String value) {
        data.getAsJsonObject("switches").addProperty(key, value);
    }

    /** Sets a user field (UserInfo key, e.g. "is_limit", 0) for new and existing accounts. */
    public synchronized void setUserField(String key, Object value) {
        JsonElement v = new Gson().toJsonTree(value);
        data.getAsJsonObject("user").add(key, v);
        for (Account a : accounts.values()) a.info.add(key, v);
    }

    /** Replaces the data a catalogue path answers with (JSON text; a JSON string is sent as msg). */
    public synchronized void setReply(String path, String json) {
        routes.add(path, JsonParser.parseString(json));
    }

    /** The (decrypted) parameters of the last request to path, or null. */
    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    public static String encrypt(String key, String plain) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String key, String cipher) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(c.doFinal(Base64.getDecoder().decode(cipher.replace(' ', '+'))), StandardCharsets.UTF_8);
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = query(ex.getRequestURI().getRawQuery());
            lastParams.put(path, p);
            if (startsWithAny(path, "images")) {
                // the PNG's bytes under a type the JDK has no image handler for, so that
                // URL.getContent() hands back the stream, as it does on a device
                send(ex, "application/octet-stream", PNG);
            } else if (path.endsWith(".apk")) { // the package behind setUpdate's url
                send(ex, "application/vnd.android.package-archive", new byte[32 * 1024]);
            } else if (startsWithAny(path, "pages")) {
                send(ex, "text/html; charset=utf-8", ("<html><body><h3>" + path + "</h3><p>未支付 / stand-in page</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                if (p.containsKey("data") && (p.containsKey("appid") || p.containsKey("appId"))) p.putAll(decryptParams(p));
                JsonObject reply = reply(path, p);
                if (reply == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, "application/json; charset=utf-8", obj("code", 500, "msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject reply(String path, Map<String, String> p) {
        if (table.containsKey(path)) return table.get(path).handle(p);
        if (routes.has(path)) {
            JsonElement d = routes.get(path);
            return d.isJsonPrimitive() ? obj("code", 1, "msg", d.getAsString()) : ok(d);
        }
        return startsWithAny(path, "stats") ? obj("code", 200, "msg", "success") : null;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
                // plain reports may carry a raw '%'
            }
            m.put(k, v);
        }
        return m;
    }

    private Map<String, String> decryptParams(Map<String, String> p) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        JsonObject json = JsonParser.parseString(decrypt(keyOf(p), p.get("data"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    private String keyOf(Map<String, String> p) {
        JsonObject apps = data.getAsJsonObject("apps");
        String id = p.containsKey("appid") ? p.get("appid") : p.get("appId");
        if (apps.has(id)) return apps.get(id).getAsString();
        for (Map.Entry<String, JsonElement> e : apps.entrySet()) { // unknown id: the key that decrypts
            try {
                decrypt(e.getValue().getAsString(), p.get("data"));
                return e.getValue().getAsString();
            } catch (Exception ignored) {
            }
        }
        throw new IllegalArgumentException("no app key for appid " + id);
    }

    private boolean startsWithAny(String path, String listName) {
        for (JsonElement e : data.getAsJsonArray(listName)) {
            if (path.startsWith(e.getAsString())) return true;
        }
        return false;
    }

    // ---- replies ----

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : new Gson().toJsonTree(v));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return obj("code", 1, "msg", "success", "data", data);
    }

    private static JsonObject done(String msg) {
        return obj("code", 1, "msg", msg);
    }

    private static JsonObject fail(String msg) {
        return obj("code", 0, "msg", msg);
    }

    private static final JsonObject NO_LOGIN = fail("登录已失效，请重新登录");

    private Account create(String username, String password) {
        Account a = new Account();
        a.info = data.getAsJsonObject("user").deepCopy();
        a.info.addProperty("uid", String.valueOf(++seq));
        a.info.addProperty("username", username);
        a.pwd = password;
        accounts.put(username, a);
        return a;
    }

    // the real name that a registration form carries, when it has one
    private static void realName(Account a, Map<String, String> p) {
        if (p.get("idcard") != null && !p.get("idcard").isEmpty()) {
            a.info.addProperty("id_card", p.get("idcard"));
            a.info.addProperty("realname", p.get("realname"));
        }
    }

    private JsonObject login(Account a) {
        String auth = "auth" + a.info.get("uid").getAsString() + Long.toHexString(System.nanoTime());
        sessions.put(auth, a);
        a.info.addProperty("auth", auth);
        return obj("uid", a.info.get("uid"), "tcpuid", a.info.get("uid"), "username", a.info.get("username"), "auth", auth);
    }

    private Account who(Map<String, String> p) {
        for (String k : new String[]{"auth", "token", "accessToken", "access_token"}) {
            if (p.get(k) != null && sessions.containsKey(p.get(k))) return sessions.get(p.get(k));
        }
        return null;
    }

    private Account by(String field, String value) {
        for (Account a : accounts.values()) {
            if (value != null && !value.isEmpty() && value.equals(a.info.get(field).getAsString())) return a;
        }
        return null;
    }

    private String order() {
        String id = "SO" + System.currentTimeMillis() + (++seq);
        orders.put(id, false);
        return id;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private JsonObject find(String route, String key, String id) {
        for (JsonElement e : routes.getAsJsonArray(route)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /** The list of route with each item's read mark (has_read) or taken gift code set for the user. */
    private JsonArray mark(String route, Account a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : routes.getAsJsonArray(route)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (o.has("has_read")) {
                String id = o.has("msg_id") ? o.get("msg_id").getAsString() : o.get("aid").getAsString();
                if (a != null && a.read.contains(id)) o.addProperty("has_read", "1");
            } else if (a != null && a.taken.containsKey(o.get("card_id").getAsString())) {
                o.addProperty("card_num", a.taken.get(o.get("card_id").getAsString()));
                o.addProperty("status", 1);
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject user(Map<String, String> p, String msg, String... fieldParam) {
        Account a = who(p);
        if (a == null) return NO_LOGIN;
        for (int i = 0; i < fieldParam.length; i += 2) a.info.addProperty(fieldParam[i], p.get(fieldParam[i + 1]));
        return done(msg);
    }

    private void routeTable() {
        // platform init: the switches go out AES-encrypted with the caller's app key
        table.put("app/init", p -> {
            try {
                return ok(obj("data", encrypt(keyOf(p), data.get("switches").toString())));
            } catch (Exception e) {
                return fail(e.toString());
            }
        });
        table.put("App/sdkUpdate", p -> update != null && !update.get("update_time").getAsString().equals(p.get("date"))
                ? ok(update) : fail("已是最新版本"));
        // accounts
        table.put("user/accountCheck", p -> accounts.containsKey(p.get("username")) ? fail("该账号已被注册") : done("账号可用"));
        table.put("user/accountRegister", p -> {
            String name = p.get("username"), pwd = p.get("password");
            if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) return fail("账号或密码不能为空");
            if (accounts.containsKey(name)) return fail("该账号已被注册");
            Account a = create(name, pwd);
            realName(a, p);
            return ok(login(a));
        });
        table.put("user/accountLogin", p -> {
            Account a = accounts.get(p.get("username"));
            return a == null || !a.pwd.equals(p.get("password")) ? fail("账号或密码错误") : ok(login(a));
        });
        table.put("user/autoLogin", p -> {
            Account a = who(p);
            return a == null || !a.info.get("uid").getAsString().equals(p.get("uid")) ? NO_LOGIN : ok(login(a));
        });
        table.put("user/phoneRegIdentify", p -> {
            Account a = by("phone", p.get("phone"));
            if (a == null) {
                a = create("p" + p.get("phone"), Long.toHexString(System.nanoTime())); // no password set yet
                a.info.addProperty("phone", p.get("phone"));
                a.info.addProperty("phone_status", 1);
                a.info.addProperty("pwd_status", 2);
            }
            realName(a, p);
            return ok(login(a));
        });
        // SMS-code login (any code): the phone's account, or a new one without password, as above
        table.put("user/phoneCodeLoginNew", p -> table.get("user/phoneRegIdentify").handle(p));
        table.put("user/userinfo", p -> {
            Account a = p.get("uid") != null && by("uid", p.get("uid")) != null ? by("uid", p.get("uid")) : who(p);
            return a == null ? NO_LOGIN : ok(a.info);
        });
        table.put("send/sendSmsCode", p -> ok(new JsonArray()));
        table.put("modify/bindIdcard", p -> user(p, "实名认证成功", "id_card", "idcard", "realname", "realname"));
        table.put("modify/bindPhone", p -> {
            JsonObject r = user(p, "绑定成功", "phone", "phone");
            if (who(p) != null) who(p).info.addProperty("phone_status", 1);
            return r;
        });
        table.put("User/modifyAvatar", p -> user(p, "修改成功", "avator", "avatar"));
        table.put("modify/setPwd", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            if (p.get("password") == null || !p.get("password").equals(p.get("repassword"))) return fail("两次密码不一致");
            a.pwd = p.get("password");
            a.info.addProperty("pwd_status", 1);
            return done("设置成功");
        });
        table.put("modify/changePwd", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            if (!a.pwd.equals(p.get("password"))) return fail("原密码错误");
            a.pwd = p.get("repassword");
            return done("修改成功");
        });
        table.put("modify/findPwd", p -> {
            Account a = by("phone", p.get("phone"));
            if (a == null) return fail("该手机号未绑定账号");
            a.pwd = p.get("password");
            return done("密码已重置");
        });
        table.put("modify/setPhonePwd", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            a.info.addProperty("phone", p.get("phone"));
            a.info.addProperty("phone_status", 1);
            a.info.addProperty("pwd_status", 1);
            a.pwd = p.get("password");
            return done("升级成功");
        });
        // pay code (coin password)
        table.put("user/setSecPassword", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            a.secPwd = p.get("sec_pwd");
            a.info.addProperty("coin_sec_pwd", 1);
            return done("设置成功");
        });
        table.put("user/checkSecPwd", p -> {
            Account a = who(p);
            return a == null ? NO_LOGIN : a.secPwd.isEmpty() || !a.secPwd.equals(p.get("sec_pwd")) ? fail("支付密码错误") : done("验证成功");
        });
        table.put("user/updateSecPwd", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            if (!a.secPwd.equals(p.get("old_sec_pwd"))) return fail("原支付密码错误");
            a.secPwd = p.get("sec_pwd");
            return done("修改成功");
        });
        table.put("user/modifySecPwd", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            if (!a.info.get("phone").getAsString().equals(p.get("phone"))) return fail("手机号与绑定的不一致");
            a.secPwd = p.get("sec_pwd");
            a.info.addProperty("coin_sec_pwd", 1);
            return done("修改成功");
        });
        // gifts
        table.put("card/cardlist", p -> ok(mark("card/cardlist", who(p))));
        table.put("card/cardlistVip", p -> ok(mark("card/cardlistVip", who(p))));
        Route take = p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            String id = p.get("card_id");
            JsonObject c = find("card/cardlist", "card_id", id);
            if (c == null) c = find("card/cardlistVip", "card_id", id);
            if (c == null) return fail("礼包不存在");
            if (!a.taken.containsKey(id)) {
                if ("0".equals(c.get("remain").getAsString())) return fail("礼包已领完");
                a.taken.put(id, "GIFT-" + id + "-" + a.info.get("uid").getAsString());
            }
            c.addProperty("card_num", a.taken.get(id));
            c.addProperty("status", 1);
            c.addProperty("get_time", String.valueOf(System.currentTimeMillis() / 1000));
            return ok(c);
        };
        table.put("card/getcard", take);
        table.put("card/getCardVip", take);
        table.put("card/getCardLog", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            JsonArray log = new JsonArray();
            for (JsonElement e : mark("card/cardlist", a)) if (e.getAsJsonObject().has("card_num")) log.add(e);
            for (JsonElement e : mark("card/cardlistVip", a)) if (e.getAsJsonObject().has("card_num")) log.add(e);
            return ok(log);
        });
        // notices and strategies: detail marks read
        table.put("operate/notice", p -> obj("code", 1, "msg", data.get("bulletin_type"), "data", routes.get("operate/notice")));
        table.put("operate/userNotice", p -> table.get("operate/notice").handle(p));
        table.put("operate/messageList", p -> ok(mark("operate/messageList", who(p))));
        table.put("operate/introductionList", p -> ok(mark("operate/introductionList", who(p))));
        table.put("operate/messageDetail", p -> detail(p, "operate/messageList", "msg_id", p.get("msg_id")));
        table.put("operate/introductionDetail", p -> detail(p, "operate/introductionList", "aid", p.get("aid")));
        // billing: orders stay unpaid, coins run out
        table.put("user/getHandCoin", p -> {
            Account a = who(p);
            return a == null ? NO_LOGIN : ok(obj("coin_money", a.info.get("coin_money")));
        });
        table.put("pay/beginpay_android", p -> {
            if (who(p) == null) return NO_LOGIN;
            String type = p.get("pay_type") == null ? "" : p.get("pay_type"), id = order();
            if (type.isEmpty()) return coinPay(p);
            String info = type.equals("alipay") ? "out_trade_no=" + id + "&total_amount=" + p.get("pay_money") + "&subject=" + p.get("goods_name")
                    : type.equals("onekeypay") ? "https://pay.example/pay/h5?order_id=" + id
                    : obj("pay_url", "https://pay.example/pay/h5?order_id=" + id, "pay_referer", "https://pay.example/").toString();
            return ok(obj("order_id", id, "orderinfo", info));
        });
        table.put("pay/payPlatformGame", this::coinPay);
        // paged records of the asked kind (purchase/spending, paid/failed)
        table.put("userlog/handCoinLog", p -> page(p, "userlog/handCoinLog", "type"));
        table.put("userlog/paylog", p -> page(p, "userlog/paylog", "status_type"));
        table.put("Pay/createVipOrder", p -> who(p) == null ? NO_LOGIN
                : ok(obj("pay_url", "https://pay.example/pay/h5?order_id=" + order(), "pay_referer", "https://pay.example/")));
        table.put("Wallet/index", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            JsonObject w = routes.getAsJsonObject("Wallet/index").deepCopy();
            w.addProperty("coinMoney", a.info.get("coin_money").getAsInt());
            for (JsonElement c : w.getAsJsonArray("cardList")) {
                if (a.taken.containsKey("fund" + c.getAsJsonObject().get("id").getAsString())) c.getAsJsonObject().addProperty("getStatus", "geted");
            }
            return ok(w);
        });
        table.put("Wallet/getLofCoin", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            for (JsonElement c : routes.getAsJsonObject("Wallet/index").getAsJsonArray("cardList")) {
                JsonObject o = c.getAsJsonObject();
                if (!o.get("id").getAsString().equals(p.get("id"))) continue;
                if (!"get".equals(o.get("getStatus").getAsString()) || a.taken.containsKey("fund" + p.get("id"))) return fail("今日已领取");
                a.taken.put("fund" + p.get("id"), "1");
                return ok(obj("coin", o.getAsJsonObject("data").get("coin").getAsString()));
            }
            return fail("卡不存在");
        });
        // red-packet welfare: tasks of the asked type (taken ones status 3); change = Welfare/info money + rewards - withdrawals
        table.put("Welfare/tasklist", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            JsonArray out = new JsonArray();
            for (JsonElement e : routes.getAsJsonArray("Welfare/tasklist")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                if (!t.get("type").getAsString().equals(p.get("task_type"))) continue;
                if (a.taken.containsKey("task" + t.get("id").getAsString())) t.addProperty("status", 3);
                out.add(t);
            }
            return ok(out);
        });
        Route claim = p -> { // gettaskreward adds the coin to the change, directDrawal (welfare=true) pays it out at once
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            JsonObject t = find("Welfare/tasklist", "id", p.get("task_id"));
            if (t == null || t.get("status").getAsInt() != 2 || a.taken.containsKey("task" + p.get("task_id"))) return fail("任务未完成或已领取");
            a.taken.put("task" + p.get("task_id"), p.containsKey("welfare") ? "0" : t.get("coin").getAsString());
            return p.containsKey("welfare") ? done("已提现到微信") : ok(obj("device_status", 1, "user_status", 1));
        };
        table.put("Welfare/gettaskreward", claim);
        table.put("Welfare/directDrawal", claim);
        table.put("Welfare/info", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            JsonObject w = routes.getAsJsonObject("Welfare/info").deepCopy();
            w.addProperty("money", String.format("%.2f", change(a)));
            return ok(w);
        });
        table.put("Pay/withdrawal", p -> {
            Account a = who(p);
            if (a == null) return NO_LOGIN;
            double m = num(p.get("money"));
            if (m <= 0 || m > change(a)) return fail("零钱不足，无法提现");
            a.taken.put("draw" + (++seq), p.get("money"));
            return done("提现申请已提交");
        });
        // market portal (line A): orders stay unpaid
        table.put("pay/createOrder", p -> ok(obj("orderId", order())));
        table.put("pay/queryOrder", p -> !orders.containsKey(p.get("orderId")) ? fail("订单不存在")
                : orders.get(p.get("orderId")) ? ok(obj("orderId", p.get("orderId"))) : obj("code", -104, "msg", "订单未支付"));
        table.put("member/validUser", p -> {
            Account a = who(p);
            return a == null ? fail("登录校验失败") : ok(obj("uid", a.info.get("uid"), "username", a.info.get("username")));
        });
    }

    private JsonObject detail(Map<String, String> p, String route, String key, String id) {
        Account a = who(p);
        JsonObject o = find(route, key, id);
        if (o == null) return fail("内容不存在");
        if (a != null) a.read.add(id);
        o.addProperty("has_read", "1");
        return ok(o);
    }

    /** Items of route whose field key equals the parameter key, page by page (page from 1, pageSize). */
    private JsonObject page(Map<String, String> p, String route, String key) {
        if (who(p) == null) return NO_LOGIN;
        JsonArray all = new JsonArray(), out = new JsonArray();
        for (JsonElement e : routes.getAsJsonArray(route)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(p.get(key))) all.add(e);
        }
        int size = (int) Math.max(num(p.get("pageSize")), 1), from = (int) Math.max(num(p.get("page")) - 1, 0) * size;
        for (int i = from; i < Math.min(from + size, all.size()); i++) out.add(all.get(i));
        return ok(out);
    }

    private double change(Account a) {
        double m = num(routes.getAsJsonObject("Welfare/info").get("money").getAsString());
        for (Map.Entry<String, String> e : a.taken.entrySet()) {
            if (e.getKey().startsWith("task")) m += num(e.getValue());
            if (e.getKey().startsWith("draw")) m -= num(e.getValue());
        }
        return m;
    }

    private JsonObject coinPay(Map<String, String> p) {
        Account a = who(p);
        if (a == null) return NO_LOGIN;
        double balance = a.info.get("coin_money").getAsDouble(), money = num(p.get("pay_money"));
        if (balance < money || money <= 0) return fail("平台币余额不足");
        a.info.addProperty("coin_money", balance - money);
        String id = order();
        orders.put(id, true);
        return ok(obj("orderId", id));
    }
}
