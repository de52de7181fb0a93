// Stand-in for the game platform's API server: answers the contract's Platform HTTP API from in-memory state.
package com.tellerel.platform;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformServer {
    private static final Random RND = new Random();
    private final HttpServer http;
    private final JSONObject seed;
    /** Users in the seed's shape, fresh per server. */
    public final JSONArray users;
    /** Open-server entries {"server_name","start_time"}; empty like the seed, a test may add some. */
    public final JSONArray kaifu = new JSONArray();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, sms token}
    private int orderSeq;

    private PlatformServer() throws Exception {
        try (InputStream in = PlatformServer.class.getResourceAsStream("/platform.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), UTF_8));
        }
        users = seed.getJSONArray("users");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static PlatformServer start() {
        try {
            PlatformServer s = new PlatformServer();
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent to that phone, or null. */
    public synchronized String smsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            Map<String, String> f = new HashMap<>();
            for (String p : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int i = p.indexOf('=');
                if (i > 0) f.put(URLDecoder.decode(p.substring(0, i), UTF_8), URLDecoder.decode(p.substring(i + 1), UTF_8));
            }
            JSONObject r = answer(ex.getRequestURI().getPath().substring(1), f);
            out = r == null ? "" : r.toString();
            if (r == null) status = 404;
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e);
        }
        byte[] b = out.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private JSONObject answer(String path, Map<String, String> f) throws Exception {
        String phone = f.getOrDefault("phone", ""), pwd = f.getOrDefault("password", "");
        JSONObject u = null;
        if (path.startsWith("user/") || path.startsWith("message/") || path.equals("pay/order") || path.equals("pay/history")) {
            u = sessions.get(f.get("token"));
            if (u == null || !u.getString("id").equals(f.get("uid"))) return fail("请先登录");
        }
        switch (path) {
            case "sms/send": {
                String token = UUID.randomUUID().toString();
                sms.put(phone, new String[] {String.format("%06d", RND.nextInt(1_000_000)), token});
                return ok(token).put("reg", find("phone", phone) == null ? 0 : 1);
            }
            case "login/sms": {
                String[] s = sms.get(phone);
                if (s == null || !s[0].equals(f.get("code")) || !s[1].equals(f.get("sms_token"))) return fail("验证码错误");
                u = find("phone", phone);
                if (u == null) {
                    if (pwd.isEmpty()) return fail("密码不能为空");
                    u = newUser(phone, pwd, phone);
                }
                sms.remove(phone);
                return login(u);
            }
            case "login/password":
                u = find("username", f.get("username"));
                if (u == null || !u.getString("password").equals(pwd)) return fail("账号或密码错误");
                return login(u);
            case "login/register": {
                String name = f.getOrDefault("username", "");
                if (name.isEmpty() || pwd.isEmpty()) return fail("账号和密码不能为空");
                if (find("username", name) != null) return fail("账号已存在");
                return login(newUser(name, pwd, ""));
            }
            case "user/accounts": {
                JSONArray a = new JSONArray(), acc = u.getJSONArray("accounts");
                for (int i = 0; i < acc.length(); i++) a.put(new JSONObject().put("name", acc.getString(i)));
                return ok(a);
            }
            case "user/choose": {
                String acc = f.getOrDefault("account", "");
                if (!has(u.getJSONArray("accounts"), acc)) return fail("账号不存在");
                JSONObject chat = seed.getJSONObject("chat");
                return ok(new JSONObject().put("admin_name", acc).put("user_icon", baseUrl() + "icon.png")
                        .put("nickname", u.getString("nickname")).put("is_member", u.getString("member"))
                        .put("group_id", chat.getString("group_id")).put("is_join_group", "1")
                        .put("service_id", chat.getString("service_id")).put("use_huanxin", chat.getInt("use_huanxin")));
            }
            case "user/coin":
                return ok(new JSONObject().put("coin", u.getString("coin")).put("point", u.getString("point")));
            case "user/nickname": {
                String n = f.getOrDefault("nickname", "");
                if (n.isEmpty()) return fail("昵称不能为空");
                u.put("nickname", n);
                return ok("");
            }
            case "coupon": {
                JSONArray a = new JSONArray();
                for (JSONObject c : objs(seed.getJSONArray("coupons")))
                    if ("1".equals(f.get("all")) || c.getInt("state") == 0) a.put(c);
                return ok(a);
            }
            case "gift":
                return ok(seed.getJSONArray("gifts"));
            case "kaifu":
                return kaifu.length() == 0 ? fail("<b>暂无开服</b>") : ok(kaifu);
            case "exercise": {
                JSONArray a = new JSONArray(), e = seed.getJSONArray("exercises");
                for (int i = 0; i < e.length(); i++)
                    a.put(new JSONObject().put("title", e.getJSONObject(i).getString("title")).put("url", baseUrl() + "exercise/" + (i + 1)));
                return ok(a);
            }
            case "message/unread":
                for (JSONObject m : objs(u.getJSONArray("messages"))) if (!m.getBoolean("read")) return ok("");
                return fail("没有未读消息");
            case "message/list": {
                JSONArray a = new JSONArray();
                for (JSONObject m : objs(u.getJSONArray("messages"))) {
                    a.put(new JSONObject().put("title", m.getString("title")).put("content", m.getString("content")));
                    m.put("read", true);
                }
                return ok(a);
            }
            case "fanli":
                return ok(seed.getJSONArray("fanli"));
            case "pay/types":
                return ok(seed.getJSONArray("pay_types"));
            case "pay/order": {
                String money = f.getOrDefault("money", ""), type = f.getOrDefault("pay_type", "");
                double m;
                try {
                    m = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    m = 0;
                }
                if (!(m > 0)) return fail("请输入正确的金额");
                JSONObject payType = null;
                for (JSONObject t : objs(seed.getJSONArray("pay_types"))) if (t.getString("id").equals(type)) payType = t;
                if (payType == null) return fail("支付方式不存在");
                String id = String.valueOf(++orderSeq);
                u.getJSONArray("orders").put(new JSONObject().put("money", money).put("pay_type", payType.getString("name")).put("state", "未支付"));
                return ok(new JSONObject().put("order_id", id).put("url", baseUrl() + "pay/" + id));
            }
            case "pay/history":
                return ok(u.getJSONArray("orders"));
            case "app/pack": {
                JSONArray a = new JSONArray(), p = seed.getJSONArray("packs");
                for (int i = 0; i < p.length(); i++) a.put(new JSONObject().put("app_name", p.getString(i)));
                return ok(new JSONObject().put("app_name", a));
            }
            case "app/link":
                return ok(new JSONObject().put("link", seed.getString("link")));
            default:
                return null;
        }
    }

    private JSONObject find(String key, String value) throws Exception {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject u : objs(users)) if (value.equals(u.getString(key))) return u;
        return null;
    }

    private JSONObject newUser(String name, String pwd, String phone) throws Exception {
        JSONObject d = seed.getJSONObject("defaults");
        JSONObject u = new JSONObject().put("id", String.valueOf(users.length() + 1)).put("username", name)
                .put("password", pwd).put("phone", phone).put("nickname", "").put("coin", d.getString("coin"))
                .put("point", d.getString("point")).put("member", "0").put("accounts", new JSONArray().put(name))
                .put("orders", new JSONArray()).put("messages", new JSONArray());
        users.put(u);
        return u;
    }

    private JSONObject login(JSONObject u) throws Exception {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        return ok(new JSONObject().put("token", token).put("uid", u.getString("id")));
    }

    private static boolean has(JSONArray a, String v) throws Exception {
        for (int i = 0; i < a.length(); i++) if (v.equals(a.getString(i))) return true;
        return false;
    }

    private static List<JSONObject> objs(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 1).put("message", "成功").put("data", data);
    }

    // No "data" on refusals: beans with a list-typed data field must not meet a string.
    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("code", 0).put("message", message);
    }
}
