// Stand-in for the HJ SDK server (a game's server is not rebuilt): a small HTTP server on
// loopback that answers the forms the HJ threads post. Every form must carry the sign made with
// the app's key from stubs/hj-server.json; answers come from the form, that data and this
// server's own state. Activation stays in force: no user is ever active and every code is refused.
package com.soltaza.hjserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class HJServer {
    public static final String DATA_FILE = "stubs/hj-server.json";

    public final JsonObject data;
    private final HttpServer server;
    /** User id to 37wan uid, given out in order from uidBase. */
    public final Map<String, String> uids = new HashMap<>();
    /** Order id to amount, for each order given out. */
    public final Map<String, String> orders = new LinkedHashMap<>();
    /** Users whose login token was checked and well formed. */
    public final List<String> verifiedUsers = new ArrayList<>();
    /** Activation codes tried, each refused. */
    public final List<String> refusedCodes = new ArrayList<>();
    /** Paths of every request, in order. */
    public final List<String> requests = new ArrayList<>();
    private int orderSeq;

    private interface Endpoint {
        Object[] answer(Map<String, String> form) throws Exception;
    }

    public HJServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        form("/check_active.php", "sign", this::checkActive);
        form("/active.php", "sign", this::active);
        form("/sbk.php", "sign", this::uid37);
        form("/verify.php", "sign", this::verify);
        form("/forum.php", "sign", f -> new Object[] {"canOpen", forumOpen(f.get("channel"))});
        form("/extending_switch.php", "sign", f -> new Object[] {"extendSwith", str("extendSwitch"),
                "forbid_login", listed("forbidLoginChannels", f.get("channel")) ? "1" : "0"});
        form("/check_update.php", "sign", this::checkUpdate);
        form("/orderid.php", "sign", this::orderId);
        form("/api/app-init", "hj_sign", this::appInit);
        server.createContext("/update.apk", this::apk);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void form(String path, String signField, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            Object[] fields;
            try {
                Map<String, String> form = parseForm(exchange.getRequestBody());
                synchronized (this) {
                    requests.add(path);
                    String sign = form.remove(signField);
                    fields = sign != null && sign.equals(sign(form)) ? endpoint.answer(form) : new Object[] {"retCode", -1, "msg", "sign error"};
                }
            } catch (Exception e) {
                fields = new Object[] {"retCode", 1, "msg", String.valueOf(e)};
            }
            reply(exchange, fields);
        });
    }

    /** Every reply is a JSON object with retCode 0 unless the fields give another. */
    private static void reply(HttpExchange exchange, Object[] fields) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("retCode", 0);
        for (int i = 0; i < fields.length; i += 2) {
            json.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** MD5 of the non-empty fields sorted as k=v&, then key=KEY, in lower case. */
    private String sign(Map<String, String> form) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getValue().isEmpty()) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        s.append("key=").append(str("key"));
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private String str(String name) {
        return data.get(name).getAsString();
    }

    /** The value under key in the data's map, or "" for none. */
    private String opt(String map, String key) {
        return key != null && data.getAsJsonObject(map).has(key) ? data.getAsJsonObject(map).get(key).getAsString() : "";
    }

    private boolean listed(String list, String value) {
        return value != null && data.getAsJsonArray(list).contains(new JsonPrimitive(value));
    }

    private boolean forumOpen(String channel) {
        return listed("forumChannels", channel);
    }

    private Object[] checkActive(Map<String, String> f) {
        if (f.get("userId") == null) {
            return new Object[] {"retCode", 2, "msg", "no user"};
        }
        String alert = opt("loginAlerts", f.get("channel"));
        return alert.isEmpty() ? new Object[] {"active", false} : new Object[] {"active", false, "alertMsg", alert};
    }

    private Object[] active(Map<String, String> f) {
        refusedCodes.add(f.get("code"));
        return new Object[] {"active", false, "msg", "invalid code"};
    }

    private Object[] uid37(Map<String, String> f) {
        String userId = f.get("userId");
        if (userId == null) {
            return new Object[] {"retCode", 2, "msg", "no user"};
        }
        return new Object[] {"uid", uids.computeIfAbsent(userId, u -> String.valueOf(data.get("uidBase").getAsLong() + uids.size() + 1))};
    }

    private Object[] verify(Map<String, String> f) {
        String token = f.getOrDefault("token", "");
        if (f.get("userId") == null || !token.matches("[0-9a-f]{32}")) {
            return new Object[] {"retCode", 3, "msg", "bad token"};
        }
        verifiedUsers.add(f.get("userId"));
        return new Object[0];
    }

    /** needUpdate below the latest version code, forced below the minimum. */
    private Object[] update(String versionCode) {
        int version = Integer.parseInt(versionCode);
        boolean force = version < data.get("minVersionCode").getAsInt();
        return new Object[] {version < data.get("latestVersionCode").getAsInt(), force, url() + "/update.apk"};
    }

    private Object[] checkUpdate(Map<String, String> f) {
        Object[] u = update(f.get("versionCode"));
        String notice = str("notice");
        return new Object[] {"hasNotice", !notice.isEmpty(), "notice", notice, "closable", !(Boolean) u[1],
                "needUpdate", u[0], "isForceUpdate", u[1], "url", u[2]};
    }

    private Object[] appInit(Map<String, String> f) {
        String channel = opt("packages", f.get("hj_package_id"));
        if (channel.isEmpty()) {
            return new Object[] {"retCode", 2, "msg", "unknown package"};
        }
        Object[] u = update(f.get("hj_version_code"));
        return new Object[] {"preid", UUID.randomUUID().toString(), "isCheckActive", 1, "getUserInfo", 1, "isOpenForum", forumOpen(channel) ? 1 : 0,
                "needUpdate", (Boolean) u[0] ? 1 : 0, "isForceUpdate", (Boolean) u[1] ? 1 : 0, "updateURL", u[2]};
    }

    private Object[] orderId(Map<String, String> f) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(f.get("amount"));
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0 || f.get("userId") == null) {
            return new Object[] {"retCode", 4, "msg", "invalid order"};
        }
        Date now = new Date();
        String orderId = f.get("appId") + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", ++orderSeq);
        orders.put(orderId, amount.toPlainString());
        return new Object[] {"orderId", orderId, "orderTime", String.valueOf(now.getTime() / 1000)};
    }

    /** The update package, with Range support for resumed downloads. */
    private void apk(HttpExchange exchange) throws IOException {
        byte[] apk = Files.readAllBytes(Paths.get(str("apk")));
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        synchronized (this) {
            requests.add("/update.apk" + (range == null ? "" : " " + range));
        }
        if (from >= apk.length) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(range == null ? 200 : 206, head ? -1 : apk.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(apk, from, apk.length - from);
            }
        }
    }
}
