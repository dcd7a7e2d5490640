// The law-service module's content details, notes, documents, smart consult and exams (branch
// law-details), served from the seed keys lawContentDetails (a content's answer and provision text),
// lawRelations (what a content relates to, by relationType: 3 laws, 4 cases, 5 documents, 6 cartoons,
// 7 manga, 8 lectures; each with the contentIds it belongs to), lawHandles, lawMenus (applyCode 2:
// the smart-consult groups), lawConsultClasses, lawIntelTools, lawPages and lawExamPapers.
// It adds notes to LawServer.notes, keeps the exam attempts and last scores (also for LawHome's exam list),
// and adds to LawServer.access what a user viewed (accessType 1, a content detail read with userAccount) and
// downloaded (accessType 2).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static server.LawServer.envelope;
import static server.LawServer.fail;
import static server.LawServer.json;
import static server.LawServer.notSignedIn;
import static server.LawServer.ok;

public final class LawDetails {
    private final LawServer law;
    private final JsonObject seed;
    private final Map<String, Integer> attempts = new ConcurrentHashMap<>();         // account|examId -> hand-ins
    private final Map<String, JsonObject> scores = new ConcurrentHashMap<>();        // account|examId -> the last hand-in's examScore, scoreLevel
    private final AtomicInteger nextNote = new AtomicInteger(1);

    LawDetails(LawServer law, JsonObject seed, Map<String, StandInServer.Route> routes) {
        this.law = law;
        this.seed = seed;
        String s = "/bss/service/";
        // details: a content's answer or provision text (a signed-in read is kept as viewed), its relations, a law, a case, a cartoon's pictures, online handling
        routes.put(s + "contentService!doGetContentDetail.do", this::contentDetail);
        routes.put(s + "contentService!doGetContDetailByType.do", r -> {
            JsonArray rows = new JsonArray();
            relations(r.p("contentId"), r.num("relationType", 0)).forEach(rows::add);
            return ok(rows);
        });
        routes.put(s + "contentService!doGetContDetailByTypeAndPage.do", r -> ok(relations(r.p("contentId"), r.num("relationType", 0)), r));
        routes.put(s + "contentService!getLawDetail.do", r -> relation(3, r.p("id"), "lawContent", "sharePath"));
        routes.put(s + "contentService!getCaseDetail.do", r -> relation(4, r.p("id"), "caseTitleHtml", "caseCodeHtml", "caseContent", "sharePath"));
        routes.put(s + "contentService!doGetCartonnList.do", r -> {
            JsonObject cartoon = find(6, r.p("caricatureId"));
            return cartoon == null ? fail(404, "该内容已下架") : ok(cartoon.get("pictures"));
        });
        routes.put(s + "contentService!doGetHandleInfo.do", r -> {
            JsonObject any = null;
            for (JsonElement e : seed.getAsJsonArray("lawHandles")) {
                JsonObject h = e.getAsJsonObject();
                if (!str(h, "onlineClassCode").equals(r.p("onlineClassCode"))) continue;
                if (str(h, "areaCode").equals(r.p("areaCode"))) return ok(h);
                if (!h.has("areaCode")) any = h;
            }
            return any == null ? fail(404, "本地区暂未开通在线办理") : ok(any);
        });
        // documents: the detail page, the file, a download kept in the user's access list
        routes.put(s + "contentService!checkDocument.do", r -> {
            JsonObject doc = find(5, r.p("id"));
            JsonObject data = new JsonObject();
            if (doc != null) data.addProperty("detailURL", "{base}/files/law-doc-" + r.p("id") + ".html");
            return content(doc != null, data);
        });
        for (JsonElement e : seed.getAsJsonArray("lawRelations")) {
            JsonObject doc = e.getAsJsonObject();
            if (num(doc, "relationType") != 5) continue;
            String name = "/files/law-doc-" + str(doc, "relationId");
            routes.put(name + ".html", r -> page(str(doc, "html")));
            routes.put(name + ".pdf", r -> new StandInServer.Reply(200, "application/pdf", StandInServer.pdf(str(doc, "relationName"), 1)));
        }
        routes.put(s + "contentService!doDownload.do", r -> {
            JsonObject u = law.user(r);
            if (u == null) return notSignedIn();
            JsonObject doc = find(5, r.p("relationId"));
            if (doc == null) return fail(404, "该内容已下架");
            access(u, r.num("accessType", 2), str(doc, "relationId"), str(doc, "relationName"));
            return json(envelope(200, "成功"));
        });
        // notes (LawServer.notes, read and deleted one by one by LawMine): add one quoting a content, delete a content's notes
        routes.put(s + "noteService!doAddFNotes.do", this::addNote);
        routes.put(s + "noteService!doDelContentNotes.do", r -> deleteNotes(r, "contentId"));
        // smart consult: the consult classes of a level, the tools of this device (its groups are LawHome's menus: lawMenus by applyCode)
        routes.put(s + "intelService!doGetConsultList.do", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("lawConsultClasses"))
                if (str(e, "parentCode").equals(r.p("classCode"))) rows.add(e);
            return ok(rows);
        });
        routes.put(s + "intelService!doGetUrl.do", r -> {
            JsonObject o = envelope(200, "成功");
            for (Map.Entry<String, JsonElement> list : seed.getAsJsonObject("lawIntelTools").entrySet()) {
                JsonArray tools = new JsonArray();
                for (JsonElement e : list.getValue().getAsJsonArray()) {
                    JsonObject tool = e.getAsJsonObject().deepCopy();
                    if (!str(tool, "url").isEmpty()) tool.addProperty("url", str(tool, "url") + "?macid=" + r.p("macid"));
                    tools.add(tool);
                }
                o.add(list.getKey(), tools);
            }
            return json(o);
        });
        for (Map.Entry<String, JsonElement> p : seed.getAsJsonObject("lawPages").entrySet())
            routes.put("/files/" + p.getKey(), r -> page(p.getValue().getAsString()));
        // exams: an exam's detail with the user's attempts, its paper, a question, a hand-in scored against the key
        routes.put(s + "examService!doGetExamDetail.do", r -> {
            JsonObject u = law.user(r), exam = exam(r.p("id"));
            if (u == null) return notSignedIn();
            if (exam == null) return fail(404, "该考试不存在");
            JsonObject d = new JsonObject();
            int total = 0;
            for (JsonElement q : exam.getAsJsonArray("questions")) total += num(q.getAsJsonObject(), "score");
            d.addProperty("examName", str(exam, "examName"));
            d.addProperty("questionNum", exam.getAsJsonArray("questions").size());
            d.addProperty("totalScore", total);
            d.addProperty("passScore", num(exam, "passScore"));
            d.addProperty("joinCount", attempts.getOrDefault(str(u, "userAccount") + "|" + r.p("id"), 0));
            d.addProperty("sumCount", num(exam, "sumCount"));
            return ok(d);
        });
        routes.put(s + "examService!getExamPaperInfo.do", r -> {
            JsonObject u = law.user(r), exam = exam(r.p("examId"));
            if (u == null) return notSignedIn();
            if (exam == null) return fail(404, "该考试不存在");
            if (attempts.getOrDefault(str(u, "userAccount") + "|" + r.p("examId"), 0) >= num(exam, "sumCount")) return fail(500, "考试次数已用完");
            JsonArray paper = new JsonArray();
            for (JsonElement e : exam.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject(), row = new JsonObject();
                List<String> items = new ArrayList<>();
                for (JsonElement i : q.getAsJsonArray("items")) items.add(str(i, "itemNo"));
                row.addProperty("questionId", str(q, "questionId"));
                row.addProperty("score", str(q, "score"));
                row.addProperty("itemNo", String.join(",", items));
                row.addProperty("type", str(q, "type"));
                paper.add(row);
            }
            JsonObject o = envelope(200, "成功");
            o.addProperty("data", paper.toString());
            return json(o);
        });
        routes.put(s + "systemService!doGetQuestionDetail.do", r -> {
            for (JsonElement e : seed.getAsJsonArray("lawExamPapers"))
                for (JsonElement q : e.getAsJsonObject().getAsJsonArray("questions"))
                    if (str(q, "questionId").equals(r.p("questionId"))) {
                        JsonObject d = new JsonObject();
                        d.add("title", q.getAsJsonObject().get("title"));
                        d.add("items", q.getAsJsonObject().get("items"));
                        JsonObject o = envelope(200, "成功");
                        o.addProperty("data", d.toString());
                        return json(o);
                    }
            return fail(404, "该题不存在");
        });
        routes.put(s + "examService!doSubmitExam.do", this::submitExam);
    }

    private StandInServer.Reply contentDetail(StandInServer.Req r) {
        JsonObject c = null;
        for (JsonElement e : seed.getAsJsonArray("lawContentDetails"))
            if (str(e, "contentId").equals(r.p("contentId"))) c = e.getAsJsonObject();
        String text = c == null ? "" : str(c, r.num("relationType", 0) == 1 ? "answer" : "provision");
        JsonObject u = law.named(r);
        if (c != null && u != null && r.num("relationType", 0) == 1) access(u, 1, str(c, "contentId"), str(c, "contentName"));
        JsonObject d = new JsonObject();
        if (c != null) {
            d.addProperty("content", text);
            for (String k : new String[] {"sharePath", "onlinePath", "onlineClassCode"}) if (c.has(k)) d.add(k, c.get(k));
        }
        return content(!text.isEmpty(), d);
    }

    /** A content's relations of a type, as ContentDetailInfo.DataBean rows. */
    private List<JsonObject> relations(String contentId, int type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("lawRelations")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "relationType") != type || !o.getAsJsonArray("contentIds").toString().contains("\"" + contentId + "\"")) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[] {"relationId", "relationName", "imgPath", "sharePath"}) if (o.has(k)) row.add(k, o.get(k));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject find(int type, String id) {
        for (JsonElement e : seed.getAsJsonArray("lawRelations"))
            if (num(e.getAsJsonObject(), "relationType") == type && str(e, "relationId").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private StandInServer.Reply relation(int type, String id, String... keys) {
        JsonObject o = find(type, id), d = new JsonObject();
        if (o != null) for (String k : keys) d.add(k, o.get(k));
        return content(o != null, d);
    }

    /** The envelope of a detail, whose existContent says whether the content is there. */
    private static StandInServer.Reply content(boolean exists, JsonObject data) {
        JsonObject o = envelope(200, "成功");
        o.addProperty("existContent", exists);
        o.add("data", data);
        return json(o);
    }

    private static StandInServer.Reply page(String html) {
        return new StandInServer.Reply(200, "text/html; charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Keeps a view or download in LawServer's access list (newest first, once per item and type). */
    private void access(JsonObject u, int type, String relationId, String title) {
        law.access.removeIf(a -> str(a, "userAccount").equals(str(u, "userAccount")) && num(a, "accessType") == type && str(a, "relationId").equals(relationId));
        JsonObject a = new JsonObject();
        a.addProperty("userAccount", str(u, "userAccount"));
        a.addProperty("accessType", type);
        a.addProperty("relationId", Integer.parseInt(relationId));
        a.addProperty("title", title);
        a.addProperty("createTime", now());
        law.access.add(0, a);
    }

    private StandInServer.Reply addNote(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        if (r.p("notesContent") == null || r.p("notesContent").trim().isEmpty()) return fail(500, "笔记内容不能为空");
        if (r.p("quoteId") == null) return fail(500, "缺少笔记引用的内容");
        JsonObject n = new JsonObject();
        n.addProperty("userAccount", str(u, "userAccount"));
        n.addProperty("notesCode", "N" + nextNote.getAndIncrement());
        n.addProperty("contentId", r.num("quoteId", 0));
        n.addProperty("contentName", r.p("quoteName"));
        n.addProperty("quoteName", r.p("quoteName"));
        n.addProperty("quoteType", r.num("quoteType", 0));
        n.addProperty("notesContent", r.p("notesContent").trim());
        n.addProperty("createTime", now());
        law.notes.add(0, n);
        return json(envelope(200, "保存成功"));
    }

    private synchronized StandInServer.Reply deleteNotes(StandInServer.Req r, String key) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        boolean gone = law.notes.removeIf(n -> str(n, "userAccount").equals(str(u, "userAccount")) && str(n, key).equals(r.p(key)) && str(n, "contentId").equals(r.p("contentId")));
        return gone ? json(envelope(200, "删除成功")) : fail(404, "笔记不存在");
    }

    private JsonObject exam(String id) {
        for (JsonElement e : seed.getAsJsonArray("lawExamPapers")) if (str(e, "examId").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private synchronized StandInServer.Reply submitExam(StandInServer.Req r) {
        JsonObject u = law.user(r), exam = exam(r.p("examId"));
        if (u == null) return notSignedIn();
        if (exam == null) return fail(404, "该考试不存在");
        String key = str(u, "userAccount") + "|" + r.p("examId");
        if (attempts.getOrDefault(key, 0) >= num(exam, "sumCount")) return fail(500, "考试次数已用完");
        Map<String, String> given = new ConcurrentHashMap<>();
        for (JsonElement e : com.google.gson.JsonParser.parseString(r.p("answers")).getAsJsonArray())
            given.put(str(e, "questionId"), str(e, "answer"));
        int score = 0;
        for (JsonElement q : exam.getAsJsonArray("questions"))
            if (str(q, "answer").equals(given.get(str(q, "questionId")))) score += num(q.getAsJsonObject(), "score");
        attempts.merge(key, 1, Integer::sum);
        JsonObject d = new JsonObject();
        d.addProperty("examScore", score);
        d.addProperty("scoreLevel", score >= num(exam, "passScore") ? "及格" : "不及格");
        scores.put(key, d);
        return ok(d);
    }

    /** An exam list row (seed lawExams) as the user sees it: the attempts, the state by its times against now (0 before, 1 open, 2 ended), the last score. */
    JsonObject examRow(JsonObject exam, JsonObject u) {
        JsonObject row = exam.deepCopy();
        String key = (u == null ? "" : str(u, "userAccount")) + "|" + str(exam, "id"), now = now();
        row.addProperty("joinCount", attempts.getOrDefault(key, 0));
        row.addProperty("examStatus", now.compareTo(str(exam, "startTime")) < 0 ? 0 : now.compareTo(str(exam, "endTime")) > 0 ? 2 : 1);
        if (scores.containsKey(key)) {
            row.add("examScore", scores.get(key).get("examScore"));
            row.add("scoreLevel", scores.get(key).get("scoreLevel"));
        }
        return row;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
