// Stand-in for the app's backend servers, which cannot be had. A small HTTP server (the JDK's
// com.sun.net.httpserver, loopback only) that answers the paths the app calls, from the seed data in
// stubs/server/seed.json, and does the work those calls imply: it checks credentials, issues session
// ids and reads details from the stored users. It dispatches on the path only: the app's server
// setting replaces whatever host a request names with this server's address.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: its path, its query and form parameters (decoded), and this server's base URL as the client named it. */
    static final class Req {
        String path, base;
        final Map<String, String> params = new HashMap<>();
        String p(String name) { return params.get(name); }
        int num(String name, int dflt) {
            try { return Integer.parseInt(p(name).trim()); } catch (RuntimeException e) { return dflt; }
        }
    }

    /** An answer; "{base}" in a text body becomes the server's base URL. */
    record Reply(int status, String type, byte[] body) {}

    interface Route { Reply answer(Req r) throws Exception; }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(job -> {
        Thread t = new Thread(job, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // by userAccount
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // sid -> userAccount
    private final Map<String, Route> routes = new HashMap<>();

    private StandInServer(File seedFile, int port) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(seedFile.toPath()), UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement u : seed.getAsJsonArray("users")) users.put(str(u, "userAccount"), u.getAsJsonObject());

        // start: lead picture, version, grey mode, server time
        routes.put("/appbss/service/wpageService!getLoginLeadPage.do", r -> {
            JsonElement page = seed.getAsJsonObject("leadPages").get(r.p("gageid") == null ? "0" : r.p("gageid"));
            return page == null ? json(result(404, "没有引导页", null)) : json(result(200, "", page));
        });
        routes.put("/appbss/service/applyService!doGetMessage.do", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.add("data", seed.get("version"));
            return json(o);
        });
        routes.put("/bss/service/userService!doISOpenGrey.do", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", seed.get("greyMode").getAsString());
            return json(o);
        });
        routes.put("/appbss/service/getSystemTime", r -> {
            long ms = System.currentTimeMillis();
            return text(200, String.format("%d.%03d", ms / 1000, ms % 1000));
        });

        // users and sessions
        routes.put("/bss/service/userService!doUserLogin.do", this::login);
        routes.put("/useris/service/getusersidByUserAccount", this::sidOf);
        routes.put("/useris/service/getdetail", this::detail);

        // news, laws, game, video
        routes.put("/appbss/service/getappbasenewslist", this::newsList);
        routes.put("/bss/service/getbasenewsdetail", this::newsDetail);
        routes.put("/appbss/service/getappbaselawslist", this::lawList);
        routes.put("/bss/service/lawService!doLawDetail.do", this::lawDetail);
        routes.put("/appbss/service/appGameService!doGetGameList.do", r -> {
            JsonArray games = new JsonArray();
            for (JsonElement g : seed.getAsJsonArray("games"))
                if (r.p("applyCode") == null || r.p("applyCode").equals(str(g, "applyCode"))) games.add(g);
            return json(result(200, "", games));
        });
        routes.put("/dsyun/gss/service/goodsService!doGetNewVideoPaht.do", r -> {
            JsonObject news = find(seed.getAsJsonArray("news"), "newsJpg", r.p("urls"));
            if (news == null || news.get("newsType").getAsInt() != 2) return json(result(404, "视频不存在", null));
            JsonObject o = result(200, "", null);
            o.addProperty("realUrl", URLEncoder.encode(r.base + "/files/" + r.p("urls"), UTF_8));
            return json(o);
        });

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(File seed) throws IOException { return new StandInServer(seed, 0); }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: java server.StandInServer [port] [seed.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println(new StandInServer(seed, port).url());
    }

    /** The user of a session id, or null. */
    public JsonObject userOfSid(String sid) {
        String account = sid == null ? null : sessions.get(sid);
        return account == null ? null : users.get(account);
    }

    // ---- users and sessions ----

    /** A user by account, or by the phone / QQ number the account is bound to (userBindingType 1 / 2). */
    private JsonObject findUser(String name) {
        if (name == null || name.isEmpty()) return null;
        if (users.containsKey(name)) return users.get(name);
        for (JsonObject u : users.values()) {
            String bound = str(u, "userBindingType");
            if ("1".equals(bound) && name.equals(str(u, "userPhone")) || "2".equals(bound) && name.equals(str(u, "userQQ"))) return u;
        }
        return null;
    }

    /** The app may send a password URL-encoded once more than the query itself (LoginActivity saves it encoded). */
    private static boolean passwordOk(JsonObject u, String given) {
        return given != null && (given.equals(str(u, "password")) || decode(given).equals(str(u, "password")));
    }

    private String newSession(JsonObject u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, str(u, "userAccount"));
        return sid;
    }

    private Reply login(Req r) {
        JsonObject u = findUser(r.p("userAccount"));
        if (u == null || !passwordOk(u, r.p("userPassword"))) return json(result(500, "用户名或密码错误", null));
        if ("1".equals(str(u, "lockFlag"))) return json(result(403, "该帐号已被锁定", null));
        JsonObject data = u.deepCopy();
        data.remove("password");
        data.addProperty("sid", newSession(u));
        return json(result(200, "登录成功", data));
    }

    /** Text: line 1 = a session id of the user, from a live session (ssid) or from the password. */
    private Reply sidOf(Req r) {
        JsonObject u = findUser(r.p("userAccount"));
        if (u == null) return text(403, "no such user\n");
        String ssid = r.p("ssid");
        if (ssid != null && str(u, "userAccount").equals(sessions.get(ssid))) return text(200, ssid + "\n");
        if (passwordOk(u, r.p("password"))) return text(200, newSession(u) + "\n");
        return text(403, "wrong password or session\n");
    }

    /** Text ["key","value",...] then "\n": the app drops the first char and the last two, removes quotes and splits on commas. */
    private Reply detail(Req r) {
        JsonObject u = userOfSid(r.p("ssid"));
        if (u == null || !u.equals(findUser(r.p("userAccount")))) return text(403, "invalid session\n");
        StringBuilder b = new StringBuilder("[");
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (e.getKey().equals("password") || e.getKey().equals("userAccount") || !e.getValue().isJsonPrimitive()) continue;
            b.append(pair(e.getKey(), e.getValue().getAsString())).append(',');
        }
        return text(200, b.append(pair("userAccount", str(u, "userAccount"))).append("]\n").toString()); // a non-empty value last
    }

    private static String pair(String k, String v) {
        return "\"" + k + "\",\"" + v.replace("\"", "").replace(",", "，") + "\"";
    }

    // ---- news and laws ----

    /** JSON array of list rows, the first pageSize news of the area (an item without areaCode is shown everywhere). */
    private Reply newsList(Req r) {
        int size = r.num("pageSize", 10);
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (rows.size() >= size) break;
            if (n.has("areaCode") && r.p("areaCode") != null && !r.p("areaCode").equals(str(n, "areaCode"))) continue;
            rows.add(row(n.get("id").getAsInt(), n.get("newsType").getAsInt(), str(n, "newsTitle"), str(n, "newsContent"),
                    str(n, "jpgPath"), str(n, "imgPath"), str(n, "newsJpg"), str(n, "updateTime")));
        }
        return json(rows);
    }

    /** Text: line 1 the id, line 2 the news as JSON, times as {time: ms}. */
    private Reply newsDetail(Req r) throws Exception {
        JsonObject n = find(seed.getAsJsonArray("news"), "id", r.p("newsId"));
        if (n == null) return text(404, "");
        JsonObject d = n.deepCopy();
        d.remove("id");
        d.remove("areaCode");
        d.addProperty("status", 1);
        for (String t : new String[] {"createTime", "updateTime"}) {
            JsonObject time = new JsonObject();
            time.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(n, t)).getTime());
            d.add(t, time);
        }
        return text(200, str(n, "id") + "\r\n" + GSON.toJson(d) + "\r\n");
    }

    /**
     * Text lines split by "\r\n": line 1 the number of items of the classify (0 laws, 1 cases, 2 wiki), then for each
     * item a line with its id and a line with the list row as JSON (the app reads lines 3, 5, ...). pageSize is the
     * index of the last item (the app asks page*5-1, against page*5 for the news list).
     */
    private Reply lawList(Req r) {
        String classify = r.p("classify") == null ? "0" : r.p("classify");
        int last = r.num("pageSize", 9);
        StringBuilder b = new StringBuilder();
        int total = 0;
        for (JsonElement e : seed.getAsJsonArray("laws")) {
            JsonObject l = e.getAsJsonObject();
            if (!classify.equals(str(l, "classify"))) continue;
            if (total++ > last) continue;
            b.append(str(l, "id")).append("\r\n").append(GSON.toJson(row(l.get("id").getAsInt(), 0, str(l, "lawTitle"),
                    str(l, "lawContent"), str(l, "jpgPath"), "", "", str(l, "updateTime")))).append("\r\n");
        }
        return text(200, total + "\r\n" + b);
    }

    private Reply lawDetail(Req r) {
        JsonObject l = find(seed.getAsJsonArray("laws"), "id", r.p("id"));
        if (l == null) return text(404, "");
        JsonObject d = new JsonObject();
        for (String k : new String[] {"lawTitle", "lawContent", "createTime", "updateTime", "lawSource", "newsAuth", "jpgPath"})
            d.addProperty(k, str(l, k));
        return json(result(200, "", d));
    }

    /**
     * One list row (MessageListMode). The news list is read after the app strips every backslash and the quotes
     * around braces, so texts carry no quote, backslash or line break and neither start with { nor end with }:
     * quotes go as &quot; and backslashes as &frasl;, which MessageAdapter turns back; the content is shown as plain
     * text, without tags.
     */
    private static JsonObject row(int id, int newsType, String title, String content, String jpgPath, String imgPath,
                                  String newsJpg, String updateTime) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("newsType", newsType);
        o.addProperty("newsTitle", flat(title));
        o.addProperty("newsContent", flat(content.replaceAll("<[^>]*>", "")));
        o.addProperty("jpgPath", jpgPath);
        o.addProperty("imgPath", imgPath);
        o.addProperty("newsJpg", newsJpg);
        o.addProperty("updateTime", updateTime);
        return o;
    }

    private static String flat(String s) {
        s = s.replace("\"", "&quot;").replace("\\", "&frasl;").replaceAll("\\s+", " ").trim();
        return (s.startsWith("{") ? " " : "") + s + (s.endsWith("}") ? " " : ""); // no "{ or }" for the app to cut
    }

    // ---- files: pictures, pages, the update package ----

    private Reply file(String name) throws IOException {
        JsonObject pages = seed.getAsJsonObject("pages");
        if (pages.has(name)) return new Reply(200, "text/html; charset=UTF-8", pages.get(name).getAsString().getBytes(UTF_8));
        if (name.endsWith(".png")) {
            int h = name.hashCode();
            return name.equals("lead.png") ? new Reply(200, "image/png", png(360, 640, 0x1E5AA8, 0xF2C230))
                    : new Reply(200, "image/png", png(240, 160, 0x808080 | h & 0x7F7F7F, 0xFFFFFF));
        }
        if (name.endsWith(".apk")) // the update package: an empty zip archive (end-of-central-directory record only)
            return new Reply(200, "application/vnd.android.package-archive", new byte[] {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        return text(404, "no such file\n");
    }

    /** A w x h RGB PNG: background colour bg with a disc of colour fg in the middle. */
    static byte[] png(int w, int h, int bg, int fg) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int rad = Math.min(w, h) / 4;
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                int dx = x - w / 2, dy = y - h / 2, c = dx * dx + dy * dy <= rad * rad ? fg : bg;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(UTF_8));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            URI uri = ex.getRequestURI(); // a path like "//a/b" reads as host "a" to URI: take the text as sent
            String raw = uri.getScheme() == null ? uri.toString() : uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            int q = raw.indexOf('?');
            r.path = decode((q < 0 ? raw : raw.substring(0, q)).replace("+", "%2B")).replaceAll("/+", "/");
            parse(q < 0 ? null : raw.substring(q + 1), r.params);
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded")))
                parse(new String(body, UTF_8), r.params);
            Reply reply;
            try {
                Route route = routes.get(r.path);
                reply = route != null ? route.answer(r)
                        : r.path.startsWith("/files/") ? file(r.path.substring(7)) : text(404, "no such path: " + r.path + "\n");
            } catch (Exception e) {
                e.printStackTrace();
                reply = text(500, "server error: " + e + "\n");
            }
            byte[] out = reply.body();
            if (reply.type().contains("charset=UTF-8")) out = new String(out, UTF_8).replace("{base}", r.base).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) into.put(decode(kv), "");
            else into.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%': keep the text as sent
            return s;
        }
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(UTF_8));
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(UTF_8));
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : items) if (value.equals(str(e, key))) return e.getAsJsonObject();
        return null;
    }
}
