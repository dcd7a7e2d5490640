// The law-service module's part of the stand-in server: it stands in for the backend that the module's
// ApiService names (paths bss/service/<area>Service!<method>.do, com.zalravan.law.api.ApiService) and
// owns the module's data: the law users of the seed key "lawUsers" (roleId 1 is a user, 2 a lawyer, as
// GlobalConstant.USER_ROLE_ID and LAWYER_ROLE_ID) and their sessions. StandInServer installs it.
// Conventions for the routes of the module's jobs:
// - routes go in the constructor, a block per job with a comment line naming it first, under the path
//   that ApiService gives (with a leading "/"); their methods go at the end of the class.
// - answers are the envelope of com.bravario.wangkai.bean.BaseBean, {code, msg, data, total}: ok(data)
//   and fail(code, msg); 200 is success, 301 a session that is no longer valid (the app shows msg). A
//   call whose ApiFactory result is a bare model gets that model's own fields (most also have code/data).
// - a request names its user by userAccount and proves it by sid, the session id that newSession issues
//   at login (kept in User.sid): user(r) is the user of a valid pair, else null; named(r) is the user
//   named by userAccount alone, for reads that send no sid.
// - paging: page (from 1) and pageSize; page(rows, r) cuts one page, total is the count of all rows.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class LawServer {
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // by userAccount
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // sid -> userAccount
    /** The module's start, login and register (branch law-login). */
    public final LawLogin login;

    /** Lawyers, consults, online services and orders (branch law-orders). */
    public final LawOrders orders;

    /** Content details, notes, documents, smart consult and exams (branch law-details). */
    public final LawDetails details;

    /** Notes (seed lawNotes): {userAccount, contentId, contentName, notesCode, notesContent, quoteName, createTime}. */
    final List<JsonObject> notes = new CopyOnWriteArrayList<>();
    /** Contents viewed (accessType 1) or downloaded (2) (seed lawAccess): {userAccount, accessType, relationId, title, createTime}. */
    public final List<JsonObject> access = new CopyOnWriteArrayList<>();
    /** Lawyers followed (seed lawAttentions): {userAccount, lawyerAccount}. */
    final List<JsonObject> attentions = new CopyOnWriteArrayList<>();

    LawServer(JsonObject seed, Map<String, StandInServer.Route> routes) {
        for (JsonElement u : seed.getAsJsonArray("lawUsers")) users.put(u.getAsJsonObject().get("userAccount").getAsString(), u.getAsJsonObject());
        for (JsonElement n : seed.getAsJsonArray("lawNotes")) notes.add(n.getAsJsonObject());
        for (JsonElement a : seed.getAsJsonArray("lawAccess")) access.add(a.getAsJsonObject());
        for (JsonElement a : seed.getAsJsonArray("lawAttentions")) attentions.add(a.getAsJsonObject());
        login = new LawLogin(this, seed, routes);
        orders = new LawOrders(this, seed, routes);
        details = new LawDetails(this, seed, routes);
        new LawHome(this, seed, routes);
        new LawMine(this, seed, routes);
    }

    /** Issues the user a session as a login does (for tests that start behind the login): a copy of the user with its sid. */
    public JsonObject signIn(String account) {
        newSession(users.get(account));
        return user(account);
    }

    /** A copy of a stored law user (as changed), or null. */
    public JsonObject user(String account) { return users.containsKey(account) ? users.get(account).deepCopy() : null; }

    /** Issues a session to the user; its sid is kept in the user (User.sid) and sent back by the app. */
    String newSession(JsonObject u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.get("userAccount").getAsString());
        u.addProperty("sid", sid);
        return sid;
    }

    JsonObject user(StandInServer.Req r) {
        String account = r.p("sid") == null ? null : sessions.get(r.p("sid"));
        return account == null || (r.p("userAccount") != null && !account.equals(r.p("userAccount"))) ? null : users.get(account);
    }

    Map<String, JsonObject> users() { return users; }
    JsonObject stored(String account) { return users.get(account); }

    JsonObject ofSid(String sid) { return sid == null || !sessions.containsKey(sid) ? null : users.get(sessions.get(sid)); }

    JsonObject named(StandInServer.Req r) { return r.p("userAccount") == null ? null : users.get(r.p("userAccount")); }

    static JsonArray page(List<? extends JsonElement> rows, StandInServer.Req r) {
        int size = Math.max(1, r.num("pageSize", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) out.add(rows.get(i));
        return out;
    }

    static StandInServer.Reply ok(JsonElement data) {
        JsonObject o = envelope(200, "成功");
        if (data != null) o.add("data", data);
        if (data != null && data.isJsonArray()) o.addProperty("total", data.getAsJsonArray().size());
        return json(o);
    }

    /** A page of rows in the envelope, total counting all rows. */
    static StandInServer.Reply ok(List<? extends JsonElement> rows, StandInServer.Req r) {
        JsonObject o = envelope(200, "成功");
        o.add("data", page(rows, r));
        o.addProperty("total", rows.size());
        return json(o);
    }

    static StandInServer.Reply fail(int code, String msg) { return json(envelope(code, msg)); }

    static StandInServer.Reply notSignedIn() { return fail(301, "登录已失效，请重新登录"); }

    static JsonObject envelope(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static StandInServer.Reply json(JsonElement e) {
        return new StandInServer.Reply(200, "application/json; charset=UTF-8", e.toString().getBytes(UTF_8));
    }
}
