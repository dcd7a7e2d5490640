// The law-service module's home, class lists, subjects, search, hot news, discovery and points mall
// (branch law-home), served from the seed keys lawBanners, lawMenus, lawClasses, lawContents,
// lawSubjects, lawExams, lawNewsHot, lawAround, lawAppMsg and lawPointMall. An entry with an
// "areaCode" belongs to that area only; the others to every area.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import static server.LawServer.fail;
import static server.LawServer.notSignedIn;
import static server.LawServer.ok;

final class LawHome {
    private final LawServer law;
    private final JsonObject seed;
    private final Set<String> liked = ConcurrentHashMap.newKeySet();     // account|around id
    private final Set<String> collected = ConcurrentHashMap.newKeySet(); // account|around id
    private final Map<String, Integer> likes = new ConcurrentHashMap<>(); // around id -> likes

    LawHome(LawServer law, JsonObject seed, Map<String, StandInServer.Route> routes) {
        this.law = law;
        this.seed = seed;
        String s = "/bss/service/";
        // home: banners of the area at a position, the menu buttons of an app part, the app message
        routes.put(s + "systemService!doGetBannerList.do", r -> ok(rows("lawBanners", r, o -> num(o, "position") == r.num("position", 0)), r));
        routes.put(s + "systemService!doGetGameList.do", r -> ok(rows("lawMenus", r, o -> num(o, "applyCode") == r.num("applyCode", 0)), r));
        routes.put(s + "systemService!getAppMsg.do", r -> {
            List<JsonObject> msg = rows("lawAppMsg", r, o -> has(o.getAsJsonArray("userTypes"), r.p("userType")));
            JsonObject o = LawServer.envelope(200, "成功");
            o.add("data", msg.isEmpty() ? new JsonObject() : msg.get(0));
            return LawServer.json(o);
        });
        // classes: home buttons (type 0: first level), the category screen (type 1: first level and the
        // children of the first; type 2: the children of classCode), each as one button group
        routes.put(s + "contentService!doGetClassList.do", r -> {
            JsonArray first = seed.getAsJsonArray("lawClasses"), groups = new JsonArray();
            JsonObject parent = "2".equals(r.p("type")) ? find(first, "classCode", r.p("classCode")) : first.get(0).getAsJsonObject();
            if (!"2".equals(r.p("type"))) groups.add(group(first, r.num("pageSize", first.size())));
            if (!"0".equals(r.p("type"))) groups.add(group(parent == null ? new JsonArray() : parent.getAsJsonArray("children"), Integer.MAX_VALUE));
            return ok(groups);
        });
        // content lists: a class's children with their first contentsSize contents, a class's contents,
        // the classes of a scanned picture (cartoonName), a search of the area's content titles
        routes.put(s + "contentService!doGetClassContentList.do", r -> {
            JsonObject parent = find(seed.getAsJsonArray("lawClasses"), "classCode", r.p("classCode"));
            List<JsonObject> rows = new ArrayList<>();
            if (parent != null) for (JsonElement c : parent.getAsJsonArray("children")) rows.add(contentInfo(c.getAsJsonObject(), r, 1, r.num("contentsSize", 4)));
            return ok(rows, r);
        });
        routes.put(s + "contentService!doGetContentList.do", r -> ok(contents(r, o -> str(o, "classCode").equals(r.p("classCode"))), r));
        routes.put(s + "contentService!doGetContentList1.do", r -> {
            List<JsonObject> cartoon = cartoonClasses(r);
            return cartoon.isEmpty() ? fail(404, "没有找到相关内容") : ok(contentInfo(cartoon.get(0), r, r.num("page", 1), r.num("pageSize", 10)));
        });
        routes.put(s + "contentService!doGetContentList2.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : cartoonClasses(r)) rows.add(contentInfo(c, r, 1, 4));
            return ok(rows, r);
        });
        routes.put(s + "contentService!doSearchResultList.do", r -> {
            String key = r.p("key") == null ? "" : r.p("key").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : contents(r, o -> !key.isEmpty() && str(o, "contentName").contains(key))) {
                JsonObject row = c.deepCopy();
                JsonObject cls = classOf(str(c, "classCode"));
                row.addProperty("className", cls == null ? "" : str(cls, "className"));
                rows.add(row);
            }
            return ok(rows, r);
        });
        // subjects: the area's subject banners, a subject's sections (with contents), a section's
        // contents page by page, a content's detail; the exam papers of a subject, each with the user's
        // attempts, state and last score (LawDetails)
        routes.put(s + "subjectService!doGetSubjectClassList.do", r -> ok(rows("lawSubjects", r, o -> true), r));
        routes.put(s + "subjectService!doGetSubjectClassContentList.do", r -> {
            JsonObject subject = find(seed.getAsJsonArray("lawSubjects"), "classCode", r.p("classCode"));
            JsonObject o = LawServer.envelope(200, "成功");
            o.add("data", subject == null ? new JsonArray() : subject.getAsJsonArray("groups"));
            return LawServer.json(o);
        });
        routes.put(s + "subjectService!doGetContentList.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement sub : seed.getAsJsonArray("lawSubjects"))
                for (JsonElement g : sub.getAsJsonObject().getAsJsonArray("groups"))
                    if (str(g, "classCode").equals(r.p("classCode")))
                        for (JsonElement c : g.getAsJsonObject().getAsJsonArray("contents")) {
                            JsonObject row = c.getAsJsonObject().deepCopy();
                            row.add("displayMode", g.getAsJsonObject().get("displayMode"));
                            rows.add(row);
                        }
            return ok(rows, r);
        });
        routes.put(s + "subjectService!doGetContentDetail.do", r -> {
            for (JsonElement sub : seed.getAsJsonArray("lawSubjects"))
                for (JsonElement g : sub.getAsJsonObject().getAsJsonArray("groups")) {
                    JsonObject c = find(g.getAsJsonObject().getAsJsonArray("contents"), "id", r.p("subjectId"));
                    if (c != null) return ok(c);
                }
            return fail(404, "该内容已下架");
        });
        routes.put(s + "examService!doGetExamList.do", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : rows("lawExams", r, o -> str(o, "classCode").equals(r.p("classCode")))) rows.add(law.details.examRow(o, law.user(r)));
            return ok(rows, r);
        });
        // hot news of the area, and one item
        routes.put(s + "newsService!newsHotList.do", r -> ok(rows("lawNewsHot", r, o -> true), r));
        routes.put(s + "newsService!newsHotDetail.do", r -> {
            JsonObject news = find(seed.getAsJsonArray("lawNewsHot"), "id", r.p("id"));
            return news == null ? fail(404, "该内容已下架") : ok(news);
        });
        // discovery: the area's around items, one with the reader's like and collect state; likes and
        // collects of a signed-in user are kept
        routes.put(s + "newsService!newsAroundList.do", r -> {
            JsonObject o = LawServer.envelope(200, "成功");
            o.add("data", LawServer.page(rows("lawAround", r, a -> true), r));
            return LawServer.json(o);
        });
        routes.put(s + "newsService!newsAroundDetail.do", r -> {
            JsonObject around = find(seed.getAsJsonArray("lawAround"), "id", r.p("id"));
            if (around == null) return fail(404, "该内容已下架");
            JsonObject row = around.deepCopy();
            String key = r.p("userAccount") + "|" + r.p("id");
            row.addProperty("likeNum", likes.getOrDefault(r.p("id"), num(around, "likeNum")));
            row.addProperty("likeStatus", liked.contains(key) ? 1 : 0);
            row.addProperty("collectStatus", collected.contains(key) ? 1 : 0);
            row.addProperty("currentTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return ok(row);
        });
        routes.put(s + "newsService!updateLikeStatus.do", r -> mark(r, liked, "likeStatus", "点赞成功", "已取消点赞"));
        routes.put(s + "newsService!updateCollectStatus.do", r -> mark(r, collected, "collectStatus", "收藏成功", "已取消收藏"));
        // points mall: what points can be spent on
        routes.put(s + "pointService!doGetList.do", r -> ok(seed.getAsJsonArray("lawPointMall")));
    }

    /** Sets (status 1) or clears the signed-in user's like or collect of an around item; a like counts. */
    private StandInServer.Reply mark(StandInServer.Req r, Set<String> marks, String status, String on, String off) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        JsonObject around = find(seed.getAsJsonArray("lawAround"), "id", r.p("id"));
        if (around == null) return fail(404, "该内容已下架");
        boolean set = r.num(status, 0) == 1;
        String key = str(u, "userAccount") + "|" + r.p("id");
        if ((set ? marks.add(key) : marks.remove(key)) && marks == liked)
            likes.compute(r.p("id"), (id, n) -> (n == null ? num(around, "likeNum") : n) + (set ? 1 : -1));
        return LawServer.json(LawServer.envelope(200, set ? on : off));
    }

    /** A seed list's entries of the request's area (areaCode) that pass the test. */
    private List<JsonObject> rows(String key, StandInServer.Req r, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if ((!o.has("areaCode") || str(o, "areaCode").equals(r.p("areaCode"))) && test.test(o)) rows.add(o);
        }
        return rows;
    }

    private List<JsonObject> contents(StandInServer.Req r, Predicate<JsonObject> test) {
        return rows("lawContents", r, test);
    }

    /** A class with one page of its contents: classCode, className, contents. */
    private JsonObject contentInfo(JsonObject cls, StandInServer.Req r, int page, int size) {
        List<JsonObject> all = contents(r, o -> str(o, "classCode").equals(str(cls, "classCode")));
        JsonArray contents = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) contents.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("classCode", str(cls, "classCode"));
        o.addProperty("className", str(cls, "className"));
        o.add("contents", contents);
        return o;
    }

    private List<JsonObject> cartoonClasses(StandInServer.Req r) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("lawClasses"))
            for (JsonElement child : c.getAsJsonObject().getAsJsonArray("children"))
                if (str(child, "cartoonName").equals(r.p("cartoonName"))) classes.add(child.getAsJsonObject());
        return classes;
    }

    private JsonObject classOf(String code) {
        for (JsonElement c : seed.getAsJsonArray("lawClasses")) {
            JsonObject child = find(c.getAsJsonObject().getAsJsonArray("children"), "classCode", code);
            if (child != null) return child;
        }
        return null;
    }

    /** One button group (HomeBtnInfo): the first max classes, without their children. */
    private static JsonObject group(JsonArray classes, int max) {
        JsonArray infos = new JsonArray();
        for (int i = 0; i < Math.min(max, classes.size()); i++) {
            JsonObject c = classes.get(i).getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("classCode", c.get("classCode"));
            info.add("className", c.get("className"));
            infos.add(info);
        }
        JsonObject o = new JsonObject();
        o.add("classInfos", infos);
        return o;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) if (str(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static boolean has(JsonArray items, String value) {
        for (JsonElement e : items) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }
}
