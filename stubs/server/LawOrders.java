// The law-service module's lawyers, consults, online services and orders (branch law-orders), part of
// the stand-in server (LawServer installs it). Seed keys: lawFields, lawServices (type 0 online, 1 an
// invitation; entrust: may be published for bids), lawLawyers (fieldIds, servers with the lawyer's
// price), lawComments, lawConsults, lawOnline (titles, classes with parentCode), lawQa, lawOrders, lawPages
// (the Q&A portal and the online services' pages, which LawDetails serves under /files/).
// Orders: status 0 unpaid, 1 waiting for bids (orderType 2), 3 waiting for service, 4 waiting for the
// evaluation, 5 finished, 6 closed; a lawyer sees 2 for an order another lawyer won. Payment is a
// billing service: the pay paths answer unpaid, and only a test's own call (setPaid) pays an order.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.LawServer.fail;
import static server.LawServer.json;
import static server.LawServer.notSignedIn;
import static server.LawServer.ok;

public final class LawOrders {
    private final LawServer law;
    private final JsonObject seed;
    private final List<JsonObject> lawyers = new ArrayList<>(), comments = new ArrayList<>(), consults = new ArrayList<>(), orders = new ArrayList<>();
    private long nextId = 1000;

    LawOrders(LawServer law, JsonObject seed, Map<String, StandInServer.Route> routes) {
        this.law = law;
        this.seed = seed;
        for (String key : new String[]{"lawLawyers", "lawComments", "lawConsults", "lawOrders"})
            for (JsonElement e : seed.getAsJsonArray(key))
                (key.equals("lawLawyers") ? lawyers : key.equals("lawComments") ? comments : key.equals("lawConsults") ? consults : orders).add(e.getAsJsonObject().deepCopy());
        // find a lawyer: fields, services, lawyers by area / field / name, a lawyer's comments, open entrustments
        on(routes, "lawyerService!doGetFieldList", r -> ok(seed.get("lawFields")));
        on(routes, "lawyerService!doGetServerList", r -> { // type 1: the services that may be published for bids
            JsonArray out = new JsonArray();
            for (JsonElement s : seed.getAsJsonArray("lawServices")) if (r.num("type", 0) != 1 || bool(s, "entrust")) out.add(s);
            return ok(out);
        });
        on(routes, "lawyerService!doGetLawyerList", this::lawyerList);
        on(routes, "lawyerService!doGetCommentList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : comments) if (str(c, "lawyerAccount").equals(r.p("userAccount"))) rows.add(0, c);
            return ok(rows, r);
        });
        on(routes, "orderService!doGetVOrderList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders)
                if (num(o, "orderType") == 2 && num(o, "status") == 1 && inArea(str(o, "areaCode"), r.p("areaCode"))
                        && (empty(r.p("serviceId")) || r.p("serviceId").equals(str(o, "serviceId")))) rows.add(0, info(o, null));
            if (r.num("sort", 0) > 0) rows.sort(Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(str(o, "price")) * (r.num("sort", 0) == 1 ? -1 : 1)));
            return ok(rows, r);
        });
        // consults: a user's consult and follow-ups, lawyers' replies, the lists of each side, free consults
        on(routes, "consultService!doAddConsult", this::addConsult);
        on(routes, "consultService!doAddReplay", this::addReply);
        on(routes, "consultService!doGetConsultList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : consults) {
                boolean mine = str(c, "userAccount").equals(r.p("userAccount")), replied = thread(c, r.p("userAccount")).size() > 1;
                if (r.num("pos", 0) == 1 ? mine : r.num("pos", 0) == 2 ? replied : !mine) rows.add(0, row(c));
            }
            return ok(rows, r);
        });
        on(routes, "consultService!doGetConsultListApp", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : consults)
                if (num(c, "replyNum") > 0 && (r.num("fieldId", 0) == 0 || r.num("fieldId", 0) == num(c, "fieldId"))) rows.add(0, row(c));
            rows.sort(Comparator.comparing((JsonObject c) -> !str(c, "masterId").equals(r.p("masterId")))); // the consult named first
            JsonObject o = LawServer.envelope(200, "成功");
            o.add("data", LawServer.page(rows, r));
            return json(o);
        });
        on(routes, "consultService!doGetReplayList", r -> {
            JsonObject c = consult(r.p("masterId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement l : c == null ? new JsonArray() : c.getAsJsonArray("lawyers")) {
                List<JsonObject> t = thread(c, l.getAsString());
                JsonObject last = t.get(t.size() - 1), row = last.deepCopy();
                row.addProperty("replier", l.getAsString());
                for (JsonObject m : t) if (str(m, "userAccount").equals(l.getAsString())) { row.add("nickName", m.get("nickName")); row.add("imageUrl", m.get("imageUrl")); }
                rows.add(row);
            }
            return ok(rows, r);
        });
        on(routes, "consultService!doGetQuestionAnswerList", r -> {
            JsonObject c = consult(r.p("masterId"));
            return c == null ? fail(404, "咨询不存在") : r.p("page") == null ? ok(arr(thread(c, r.p("userAccount")))) : ok(thread(c, r.p("userAccount")), r);
        });
        on(routes, "consultService!doGetConsultNum", r -> { // the user's consults with a reply not yet seen
            JsonObject u = law.user(r);
            if (u == null) return notSignedIn();
            int n = 0;
            for (JsonObject c : consults) if (owner(c, u) && bool(c, "unread")) n++;
            return ok(new JsonPrimitive(n));
        });
        on(routes, "consultService!updateSReplyStatus", r -> seen(r, null));
        on(routes, "consultService!updateViewStatus", r -> seen(r, r.p("masterId")));
        on(routes, "consultService!emptyLawyerReplyNum", r -> law.user(r) == null ? notSignedIn() : ok(null));
        // online services: titles, classes of a title, the next level of a class, the Q&A portal
        on(routes, "onlineService!doGetOnlineTitleList", r -> ok(seed.getAsJsonObject("lawOnline").get("titles")));
        on(routes, "onlineService!doGetOnlineList", r -> {
            JsonArray classes = new JsonArray();
            for (JsonElement c : seed.getAsJsonObject("lawOnline").getAsJsonArray("classes"))
                if (empty(r.p("classCode")) ? str(c, "titleId").equals(r.p("titleId")) && !c.getAsJsonObject().has("parentCode") : r.p("classCode").equals(str(c, "parentCode"))) classes.add(c);
            JsonArray out = new JsonArray();
            if (classes.size() > 0 || empty(r.p("classCode"))) {
                JsonObject level = new JsonObject();
                level.add("onLineClass", classes);
                out.add(level);
            }
            return ok(out);
        });
        on(routes, "onlineService!doGetQaAddress", r -> ok(seed.get("lawQa")));
        // order a service and pay: service detail, the order saved, the billing service (unpaid)
        on(routes, "lawyerService!doGetServeDetail", r -> {
            JsonObject s = service(r.p("serveId"));
            return s == null || !empty(r.p("userAccount")) && offer(lawyer(r.p("userAccount")), r.p("serveId")) == null ? fail(311, "该服务已下架") : ok(s);
        });
        on(routes, "orderService!doSaveOrder", this::saveOrder);
        on(routes, "payService!dogetPayUrlInfo", r -> own(r) == null ? notSignedIn() : ok(new com.google.gson.JsonPrimitive("")));
        on(routes, "payService!dogetPayDetail", r -> {
            JsonObject o = own(r);
            return o == null ? notSignedIn() : ok(new com.google.gson.JsonPrimitive(num(o, "status") == 0 ? "0" : "1"));
        });
        // orders and services: lists by state, details, bids, choosing a bid, close, delete, evaluate, finish with a proof picture
        on(routes, "orderService!doGetOrderList", this::orderList);
        on(routes, "orderService!doGetUnreadOrderNum", r -> { // the side's orders by state (type_N: orderStatus N)
            JsonObject u = law.user(r), counts = new JsonObject();
            if (u == null) return notSignedIn();
            for (int i = 0; i <= 4; i++) counts.addProperty("type_" + i, 0);
            for (JsonObject row : ordersOf(r, u))
                if (counts.has("type_" + str(row, "orderStatus"))) counts.addProperty("type_" + str(row, "orderStatus"), num(counts, "type_" + str(row, "orderStatus")) + 1);
            return ok(counts);
        });
        on(routes, "orderService!doGetOrderDetails", r -> {
            JsonObject u = law.user(r), o = order(r.p("orderNo"));
            return u == null ? notSignedIn() : o == null ? fail(404, "订单不存在") : ok(o);
        });
        on(routes, "orderService!doGetTenderList", r -> {
            JsonObject o = order(r.p("orderNo"));
            JsonArray bids = new JsonArray();
            for (JsonElement b : o == null ? new JsonArray() : o.getAsJsonArray("bids"))
                if (str(b, "userAccount").equals(str(o, "lawyer"))) bids.add(b); // the chosen lawyer first
            for (JsonElement b : o == null ? new JsonArray() : o.getAsJsonArray("bids")) if (!bids.contains(b)) bids.add(b);
            return ok(bids);
        });
        on(routes, "orderService!doCompeteOrder", this::compete);
        on(routes, "orderService!doBid", r -> {
            JsonObject o = own(r);
            if (o == null) return notSignedIn();
            for (JsonElement b : o.getAsJsonArray("bids"))
                if (num(o, "status") == 1 && str(b, "userAccount").equals(r.p("lawyer"))) {
                    setLawyer(o, lawyer(r.p("lawyer")));
                    o.addProperty("bidTime", now());
                    return status(o, 3, "已选定律师");
                }
            return fail(303, "该律师不可选");
        });
        on(routes, "orderService!doOffOrders", r -> {
            JsonObject o = own(r);
            if (o == null || num(o, "status") != 0) return fail(302, "订单不可取消");
            orders.remove(o);
            return ok(null);
        });
        on(routes, "orderService!doCloseOrder", r -> {
            JsonObject u = law.user(r), o = order(r.p("orderNo"));
            if (u == null) return notSignedIn();
            if (o == null || !(owner(o, u) && (num(o, "status") == 1 || num(o, "status") == 3) || lawyerOf(o, u) && num(o, "status") == 3)) return fail(302, "订单不可关闭");
            o.addProperty("operator", str(u, "nickName"));
            o.addProperty("finishTime", now());
            return status(o, 6, "订单已关闭");
        });
        on(routes, "orderService!doDelOrder", r -> {
            JsonObject u = law.user(r), o = order(r.p("orderNo"));
            if (u == null) return notSignedIn();
            if (o == null || num(o, "status") != 6) return fail(302, "订单不可删除");
            o.addProperty("deleted" + str(u, "userAccount"), true);
            return ok(null);
        });
        on(routes, "orderService!doAddOrderEval", r -> {
            JsonObject o = own(r);
            if (o == null || num(o, "status") != 4) return fail(302, "订单不可评价");
            o.addProperty("scores", r.num("startsNum", 0));
            o.addProperty("content", r.p("evalContent"));
            o.addProperty("labels", r.p("labels"));
            o.addProperty("finishTime", now());
            JsonObject c = new JsonObject();
            c.addProperty("lawyerAccount", str(o, "lawyer"));
            c.add("nickName", o.get("ownerName"));
            c.add("imageUrl", o.get("ownerImage"));
            c.add("content", o.get("content"));
            c.add("scores", o.get("scores"));
            c.add("createTime", o.get("finishTime"));
            comments.add(c);
            return status(o, 5, "评价成功");
        });
        on(routes, "orderService!doCompleServer", r -> {
            JsonObject u = law.user(r), o = order(r.p("orderNo"));
            if (u == null) return notSignedIn();
            if (o == null || !lawyerOf(o, u) || num(o, "status") != 3 || empty(r.p("serverSign"))) return fail(302, "订单不可完成");
            o.addProperty("serviceTime", r.p("wordTime"));
            o.addProperty("serviceSign", r.p("serverSign"));
            return status(o, 4, "服务已完成");
        });
    }

    /** Test only: the billing service reports the order paid (a grab order then waits for bids, others for service). */
    public synchronized void setPaid(String orderNo) {
        JsonObject o = order(orderNo);
        o.addProperty("payTime", now());
        o.addProperty("payPrice", str(o, "price"));
        o.addProperty("status", num(o, "orderType") == 2 ? 1 : 3);
    }

    private void on(Map<String, StandInServer.Route> routes, String method, StandInServer.Route route) {
        routes.put("/bss/service/" + method + ".do", r -> {
            synchronized (this) {
                return route.answer(r);
            }
        });
    }

    private StandInServer.Reply lawyerList(StandInServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : lawyers) {
            List<String> fields = new ArrayList<>();
            for (JsonElement f : seed.getAsJsonArray("lawFields"))
                if (l.getAsJsonArray("fieldIds").contains(f.getAsJsonObject().get("fieldId"))) fields.add(str(f, "fieldName"));
            if (!inArea(str(l, "areaCode"), r.p("areaCode")) || !empty(r.p("fieldId")) && !l.getAsJsonArray("fieldIds").contains(new com.google.gson.JsonPrimitive(r.p("fieldId")))
                    || !empty(r.p("lawyerName")) && !str(l, "nickName").contains(r.p("lawyerName"))) continue;
            JsonObject row = l.deepCopy();
            row.addProperty("fieldName", String.join("、", fields));
            JsonArray servers = new JsonArray();
            for (JsonElement s : l.getAsJsonArray("servers")) {
                JsonObject server = service(str(s, "serverId")).deepCopy();
                server.add("price", s.getAsJsonObject().get("price"));
                servers.add(server);
            }
            row.add("servers", servers);
            int n = 0, stars = 0;
            for (JsonObject c : comments) if (str(c, "lawyerAccount").equals(str(l, "userAccount"))) { n++; stars += num(c, "scores"); }
            row.addProperty("comments", n);
            row.addProperty("stars", n == 0 ? 0 : stars / (double) n);
            rows.add(row);
        }
        if (r.num("sort", 0) > 0) rows.sort(Comparator.comparingDouble((JsonObject o) -> -o.get(r.num("sort", 0) == 1 ? "stars" : "comments").getAsDouble()));
        JsonObject o = LawServer.envelope(200, rows.isEmpty() ? "没有找到相关律师" : "");
        o.add("data", LawServer.page(rows, r));
        o.addProperty("total", rows.size());
        return json(o);
    }

    private StandInServer.Reply addConsult(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        if (r.p("masterId") != null) { // a follow-up of the asker to one lawyer
            JsonObject c = consult(r.p("masterId"));
            if (c == null || !owner(c, u) || empty(r.p("consultContent"))) return fail(302, "咨询不存在");
            message(c, u, r.p("lawyerAccount"), r.p("consultContent"));
            return ok(new com.google.gson.JsonPrimitive(str(c, "masterId")));
        }
        if (empty(r.p("content"))) return fail(302, "请输入问题");
        JsonObject c = new JsonObject(), field = null;
        for (JsonElement f : seed.getAsJsonArray("lawFields")) if (str(f, "fieldId").equals(r.p("fieldId"))) field = f.getAsJsonObject();
        long id = nextId++;
        c.addProperty("masterId", id);
        c.addProperty("contentId", id);
        c.add("userAccount", u.get("userAccount"));
        c.add("nickName", u.get("nickName"));
        c.add("imageUrl", u.get("imageUrl"));
        c.addProperty("fieldId", r.num("fieldId", 0));
        c.addProperty("fieldName", field == null ? "" : str(field, "fieldName"));
        c.addProperty("content", r.p("content"));
        c.addProperty("createTime", now());
        c.addProperty("status", 0);
        c.addProperty("replyNum", 0);
        c.add("lawyers", new JsonArray());
        c.add("messages", new JsonArray());
        consults.add(c);
        return ok(new com.google.gson.JsonPrimitive(String.valueOf(id)));
    }

    private StandInServer.Reply addReply(StandInServer.Req r) {
        JsonObject u = law.ofSid(r.p("sid")), c = consult(r.p("masterId"));
        if (u == null || !str(u, "userAccount").equals(r.p("lawyerAccount"))) return notSignedIn();
        if (num(u, "roleId") != 2) return fail(302, "只有律师可以解答");
        if (c == null || empty(r.p("content"))) return fail(302, "请输入解答");
        message(c, u, str(u, "userAccount"), r.p("content"));
        c.addProperty("replyNum", num(c, "replyNum") + 1);
        c.addProperty("unread", true);
        return json(LawServer.envelope(200, "解答成功"));
    }

    private void message(JsonObject c, JsonObject from, String lawyer, String content) {
        JsonObject m = new JsonObject();
        m.add("userAccount", from.get("userAccount"));
        m.add("nickName", from.get("nickName"));
        m.add("imageUrl", from.get("imageUrl"));
        m.addProperty("lawyer", lawyer);
        m.addProperty("content", content);
        m.addProperty("createTime", now());
        c.getAsJsonArray("messages").add(m);
        if (!c.getAsJsonArray("lawyers").contains(new com.google.gson.JsonPrimitive(lawyer))) c.getAsJsonArray("lawyers").add(lawyer);
    }

    /** The question, then what the asker and that lawyer said (all of it for the asker). */
    private List<JsonObject> thread(JsonObject c, String account) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject question = new JsonObject();
        for (String k : new String[]{"userAccount", "nickName", "imageUrl", "content", "createTime"}) question.add(k, c.get(k));
        rows.add(question);
        for (JsonElement m : c.getAsJsonArray("messages"))
            if (str(c, "userAccount").equals(account) || str(m, "lawyer").equals(account)) rows.add(m.getAsJsonObject());
        return rows;
    }

    private StandInServer.Reply saveOrder(StandInServer.Req r) {
        JsonObject u = law.user(r), s = service(r.p("serverId"));
        if (u == null) return notSignedIn();
        JsonObject l = empty(r.p("lawyer")) ? null : lawyer(r.p("lawyer"));
        if (s == null || !empty(r.p("lawyer")) && offer(l, r.p("serverId")) == null) return fail(311, "该服务已下架");
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "LO" + (nextId++));
        o.addProperty("orderType", l == null ? 2 : num(s, "type"));
        o.addProperty("serviceId", num(s, "serverId"));
        for (String k : new String[]{"serviceName", "serviceTitle", "serviceIcon"}) o.add(k, s.get(k));
        o.addProperty("orderDemand", r.p("orderDemand"));
        o.addProperty("orderTime", now());
        o.addProperty("price", r.p("price"));
        o.addProperty("areaCode", r.p("areaCode"));
        o.addProperty("areacode", areaName(r.p("areaCode")));
        o.addProperty("userPhone", r.p("phone"));
        o.add("owner", u.get("userAccount"));
        o.add("ownerName", u.get("nickName"));
        o.add("ownerImage", u.get("imageUrl"));
        o.addProperty("saveVideo", r.num("saveVideo", 0));
        o.addProperty("status", 0);
        o.add("bids", new JsonArray());
        if (l != null) setLawyer(o, l);
        orders.add(o);
        return ok(info(o, null));
    }

    private StandInServer.Reply compete(StandInServer.Req r) {
        JsonObject u = law.user(r), o = order(r.p("orderNo"));
        if (u == null) return notSignedIn();
        JsonObject l = lawyer(str(u, "userAccount"));
        if (l == null || num(u, "roleId") != 2) return fail(302, "认证律师才能竞标");
        if (o == null || num(o, "status") != 1) return fail(302, "该委托已结束");
        for (JsonElement b : o.getAsJsonArray("bids")) if (str(b, "userAccount").equals(str(l, "userAccount"))) return fail(303, "您已参与竞标");
        JsonObject bid = new JsonObject();
        for (String k : new String[]{"userAccount", "nickName", "imageUrl", "realType"}) bid.add(k, l.get(k));
        bid.addProperty("bidTime", now());
        o.getAsJsonArray("bids").add(bid);
        return json(LawServer.envelope(200, "竞标成功"));
    }

    private StandInServer.Reply orderList(StandInServer.Req r) {
        JsonObject u = law.user(r);
        return u == null ? notSignedIn() : ok(ordersOf(r, u), r);
    }

    /** The orders of the user's side (userType 2: a lawyer's) as the app lists them, newest first, of orderStatus if asked. */
    private List<JsonObject> ordersOf(StandInServer.Req r, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders) {
            JsonObject row = info(o, r.num("userType", 1) == 2 ? u : null);
            boolean bid = false;
            for (JsonElement b : o.getAsJsonArray("bids")) bid |= str(b, "userAccount").equals(str(u, "userAccount"));
            boolean mine = r.num("userType", 1) == 2 ? (lawyerOf(o, u) || bid) && !o.has("deleted" + str(u, "userAccount")) && num(o, "status") > 0 : owner(o, u);
            if (mine && (empty(r.p("orderStatus")) || r.p("orderStatus").equals(str(row, "orderStatus")))) rows.add(0, row);
        }
        return rows;
    }

    /** An order as the app lists it: the other party's name and picture (the lawyer for the user, the user for a lawyer). */
    private JsonObject info(JsonObject o, JsonObject lawyerView) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"orderNo", "orderType", "serviceId", "serviceName", "serviceTitle", "serviceIcon", "orderDemand", "orderTime", "payTime", "price", "areacode", "userPhone", "lawyer", "realType"})
            if (o.has(k)) row.add(k, o.get(k));
        row.add("nickName", o.get(lawyerView == null ? "lawyerName" : "ownerName"));
        row.add("imageUrl", o.get(lawyerView == null ? "lawyerImage" : "ownerImage"));
        row.addProperty("isBid", o.has("lawyer") && num(o, "orderType") == 2 && num(o, "status") >= 3 ? 1 : 0);
        int status = num(o, "status");
        row.addProperty("orderStatus", lawyerView != null && status >= 3 && !lawyerOf(o, lawyerView) ? 2 : status);
        return row;
    }

    private StandInServer.Reply status(JsonObject o, int status, String msg) {
        o.addProperty("status", status);
        return json(LawServer.envelope(200, msg));
    }

    private void setLawyer(JsonObject o, JsonObject l) {
        o.add("lawyer", l.get("userAccount"));
        o.add("lawyerName", l.get("nickName"));
        o.add("lawyerImage", l.get("imageUrl"));
        o.add("realType", l.get("realType"));
    }

    /** The order named by orderNo if the request's user placed it, else null. */
    private JsonObject own(StandInServer.Req r) {
        JsonObject u = law.user(r), o = order(r.p("orderNo"));
        return u != null && o != null && owner(o, u) ? o : null;
    }

    private static boolean owner(JsonObject o, JsonObject u) { return str(o, "owner").equals(str(u, "userAccount")) || str(o, "userAccount").equals(str(u, "userAccount")); }

    private static boolean lawyerOf(JsonObject o, JsonObject u) { return str(o, "lawyer").equals(str(u, "userAccount")); }

    private JsonObject order(String no) { return find(orders, "orderNo", no); }

    /** The user has seen the replies of a consult (or of all the user's consults). */
    private StandInServer.Reply seen(StandInServer.Req r, String masterId) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        for (JsonObject c : consults) if (owner(c, u) && (masterId == null || str(c, "masterId").equals(masterId))) c.addProperty("unread", false);
        return ok(null);
    }

    private JsonObject consult(String id) { return find(consults, "masterId", id); }

    private JsonObject lawyer(String account) { return find(lawyers, "userAccount", account); }

    private JsonObject service(String id) { return find(seed.getAsJsonArray("lawServices"), "serverId", id); }

    private JsonObject offer(JsonObject lawyer, String serverId) { return lawyer == null ? null : find(lawyer.getAsJsonArray("servers"), "serverId", serverId); }

    private static JsonObject find(Iterable<? extends JsonElement> rows, String key, String value) {
        for (JsonElement e : rows) if (value != null && value.equals(str(e, key))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject row(JsonObject c) {
        JsonObject row = c.deepCopy();
        row.remove("messages");
        return row;
    }

    /** In the area: "000000" (or none) is everywhere, else the codes under it (520000 holds 520100 and 520102). */
    private static boolean inArea(String code, String area) {
        String prefix = empty(area) ? "" : area.replaceAll("(00)+$", "");
        return code.startsWith(prefix);
    }

    private String areaName(String code) {
        JsonObject a = area(seed.getAsJsonArray("areas"), code);
        return a == null ? "" : str(a, "areaName");
    }

    private static JsonObject area(JsonArray areas, String code) {
        for (JsonElement a : areas) {
            JsonObject found = str(a, "areaCode").equals(code) ? a.getAsJsonObject() : area(a.getAsJsonObject().getAsJsonArray("children"), code);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonArray arr(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static boolean bool(JsonElement o, String key) { return o.getAsJsonObject().has(key) && o.getAsJsonObject().get(key).getAsBoolean(); }

    private static int num(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsInt() : 0; }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
