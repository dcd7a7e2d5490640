// The law-service module's user centre (branch law-mine), part of the stand-in server: points and the daily
// sign-in, invitations, the profile and uploaded pictures, work time, viewed and downloaded contents, notes
// (read and deleted here; LawServer.notes), messages, feedback, common questions, income bills, followed
// lawyers and the lawyer certification. Created by LawServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static server.LawServer.fail;
import static server.LawServer.notSignedIn;
import static server.LawServer.ok;

final class LawMine {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final LawServer law;
    private final JsonObject seed;
    private final List<JsonObject> points;   // {userAccount, scoreName, score, createTime}
    private final List<JsonObject> messages; // {userAccount, title, content, createTime, read}
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> lawyers = new ConcurrentHashMap<>(); // certification by account
    private final Map<String, JsonObject> workTimes = new ConcurrentHashMap<>();
    private final Map<String, StandInServer.Reply> images = new ConcurrentHashMap<>();

    LawMine(LawServer law, JsonObject seed, Map<String, StandInServer.Route> routes) {
        this.law = law;
        this.seed = seed;
        points = rows("lawPoints");
        messages = rows("lawMessages");
        for (JsonObject l : rows("lawLawyers")) lawyers.put(l.get("userAccount").getAsString(), l);
        // the user centre's counters and message dot
        routes.put("/bss/service/userService!doGetUserData.do", this::userData);
        routes.put("/bss/service/messageService!doGetHasUnreadMsg.do", r -> ok(hasUnread(r)));
        routes.put("/bss/service/messageService!doGetMessageList.do", this::messageList);
        // points: score, list, the daily sign-in, the point rule
        routes.put("/bss/service/pointService!doGetUserScore.do", this::userScore);
        routes.put("/bss/service/pointService!doGetUserScoreList.do", r -> law.user(r) == null ? notSignedIn() : ok(mine(points, r), r));
        routes.put("/bss/service/pointService!doSignIn.do", this::signIn);
        routes.put("/bss/service/pointService!doGetScore.do", r -> ok(seed.get("lawScoreRule")));
        // invite a friend: the friends the user invited and the points they brought
        routes.put("/bss/service/pointService!doGetInvitationList.do", this::invitations);
        // the profile, its picture and the certification photos
        routes.put("/bss/service/userService!doEditUserInfo.do", this::editUser);
        routes.put("/bss/service/userService!doUploadImageSingle.do", r -> upload(r, "image"));
        routes.put("/bss/service/userService!doUploadIdCard.do", r -> upload(r, "image1", "image2"));
        routes.put("/law/image", r -> images.getOrDefault(String.valueOf(r.p("name")), new StandInServer.Reply(404, "text/plain", new byte[0])));
        // settings: logout (a lawyer leaves service), work time
        routes.put("/bss/service/userService!doLogoutStatus.do", this::logoutStatus);
        routes.put("/bss/service/lawyerService!doGetLawyerWorkTime.do", r -> law.user(r) == null ? notSignedIn() : ok(workTimes.get(r.p("userAccount"))));
        routes.put("/bss/service/lawyerService!doAddOrUpdateLawyerWorkTime.do", this::saveWorkTime);
        // recently viewed (accessType 1) and downloaded (2) contents
        routes.put("/bss/service/contentService!doGetDownMessageList.do", this::accessList);
        // notes: groups by content, a group's notes, deleting one
        routes.put("/bss/service/noteService!doGetFNotesContentList.do", this::noteGroups);
        routes.put("/bss/service/noteService!doGetFNotesList.do", this::notes);
        routes.put("/bss/service/noteService!doDelChildNotes.do", this::deleteNote);
        // feedback, common questions, income bills, followed lawyers
        routes.put("/bss/service/systemService!feedback.do", this::feedback);
        routes.put("/bss/service/systemService!doGetIncomeDetail.do", r -> ok(where(rows("lawQuestions"), "type", r.p("type")), r));
        routes.put("/bss/service/incomeService!doGetBillDetail.do", r -> ok(mine(rows("lawBills"), r), r));
        routes.put("/bss/service/lawyerService!doGetAttentionList.do", this::attentions);
        // lawyer certification: fields, services, the submitted steps and their state
        routes.put("/bss/service/lawyerService!doGetField.do", r -> ok(seed.get("lawFields")));
        routes.put("/bss/service/lawyerService!doAddLawyer.do", this::addLawyer);
        routes.put("/bss/service/lawyerService!doGetlawerDetail.do", r -> lawyers.containsKey(String.valueOf(r.p("userAccount")))
                ? ok(lawyers.get(r.p("userAccount"))) : fail(404, "未提交律师认证"));
    }

    private List<JsonObject> rows(String key) {
        List<JsonObject> out = new CopyOnWriteArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static List<JsonObject> where(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (o.has(key) && o.get(key).getAsString().equals(value)) out.add(o);
        return out;
    }

    /** The rows of the request's userAccount, newest first. */
    private static List<JsonObject> mine(List<JsonObject> rows, StandInServer.Req r) {
        List<JsonObject> out = where(rows, "userAccount", String.valueOf(r.p("userAccount")));
        out.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return out;
    }

    private static String now() { return LocalDateTime.now().format(TIME); }

    private StandInServer.Reply userData(StandInServer.Req r) {
        if (law.user(r) == null) return notSignedIn();
        JsonObject o = new JsonObject();
        o.addProperty("attentionNum", where(law.attentions, "userAccount", r.p("userAccount")).size());
        o.addProperty("dynamicNum", where(where(law.access, "userAccount", r.p("userAccount")), "accessType", "1").size());
        return ok(o);
    }

    private JsonObject hasUnread(StandInServer.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("hasUnread", mine(messages, r).stream().anyMatch(m -> !m.get("read").getAsBoolean()));
        return o;
    }

    /** A page of the user's messages; those shown are read from then on. */
    private StandInServer.Reply messageList(StandInServer.Req r) {
        if (law.named(r) == null) return fail(404, "用户不存在");
        StandInServer.Reply reply = ok(mine(messages, r), r);
        for (JsonElement m : LawServer.page(mine(messages, r), r)) m.getAsJsonObject().addProperty("read", true);
        return reply;
    }

    private StandInServer.Reply userScore(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        JsonObject o = new JsonObject();
        o.addProperty("scoreTotal", mine(points, r).stream().mapToInt(p -> p.get("score").getAsInt()).sum());
        o.addProperty("signSatus", LocalDate.now().toString().equals(str(u, "signDate")) ? 1 : 0);
        o.addProperty("signDays", signDays(u));
        o.addProperty("notice", seed.getAsJsonObject("lawScoreRule").get("notice").getAsString());
        return ok(o);
    }

    /** Days signed in a row, up to today or yesterday; 0 once a day is missed. */
    private static int signDays(JsonObject u) {
        String last = str(u, "signDate");
        boolean running = last.equals(LocalDate.now().toString()) || last.equals(LocalDate.now().minusDays(1).toString());
        return running && u.has("signDays") ? u.get("signDays").getAsInt() : 0;
    }

    /** Once a day: the rule's signScore points, and the run of days grows by one. */
    private StandInServer.Reply signIn(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        synchronized (u) {
            if (LocalDate.now().toString().equals(str(u, "signDate"))) return fail(400, "今天已经签到过了");
            int days = signDays(u) + 1, score = seed.getAsJsonObject("lawScoreRule").get("signScore").getAsInt();
            u.addProperty("signDate", LocalDate.now().toString());
            u.addProperty("signDays", days);
            JsonObject p = new JsonObject();
            p.addProperty("userAccount", r.p("userAccount"));
            p.addProperty("scoreName", "每日签到");
            p.addProperty("score", score);
            p.addProperty("createTime", now());
            points.add(p);
            JsonObject o = new JsonObject();
            o.addProperty("signDays", days);
            o.addProperty("signScore", score);
            return ok(o);
        }
    }

    private StandInServer.Reply invitations(StandInServer.Req r) {
        if (law.user(r) == null) return notSignedIn();
        List<JsonObject> rows = where(rows("lawInvitations"), "inviter", r.p("userAccount"));
        JsonObject o = LawServer.envelope(200, "成功");
        o.add("data", LawServer.page(rows, r));
        o.addProperty("total", rows.size());
        o.addProperty("totalScore", rows.stream().mapToInt(i -> i.get("score").getAsInt()).sum());
        return LawServer.json(o);
    }

    /** Name, sex, birthday, area (its names from the area tree become the address) and a new picture. */
    private StandInServer.Reply editUser(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        if (r.p("nickName") == null || r.p("nickName").isBlank()) return fail(400, "昵称不能为空");
        u.addProperty("nickName", r.p("nickName").trim());
        u.addProperty("sex", r.num("sex", u.get("sex").getAsInt()));
        if (r.p("birthday") != null) u.addProperty("birthday", r.p("birthday"));
        String address = areaPath(seed.getAsJsonArray("areas"), String.valueOf(r.p("areaCode")));
        if (address != null) {
            u.addProperty("areaCode", r.p("areaCode"));
            u.addProperty("address", address);
        }
        byte[] avatar = r.files.get("avatar");
        if (avatar != null && avatar.length > 0) u.addProperty("imageUrl", store(avatar));
        return LawServer.json(LawServer.envelope(200, "修改成功"));
    }

    /** "省-市-区" of the area code in the tree, or null. */
    private static String areaPath(JsonArray areas, String code) {
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("areaCode").getAsString().equals(code)) return a.get("areaName").getAsString();
            String below = areaPath(a.getAsJsonArray("children"), code);
            if (below != null) return a.get("areaName").getAsString() + "-" + below;
        }
        return null;
    }

    private String store(byte[] image) {
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        images.put(name, new StandInServer.Reply(200, png ? "image/png" : "image/jpeg", image));
        return "{base}/law/image?name=" + name;
    }

    /** Stores the pictures sent; imageType 0 is the user's own picture. */
    private StandInServer.Reply upload(StandInServer.Req r, String... parts) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        JsonArray out = new JsonArray();
        for (String part : parts) {
            if (r.files.get(part) == null || r.files.get(part).length == 0) continue;
            String url = store(r.files.get(part));
            JsonObject o = new JsonObject();
            o.addProperty("imageUrl", url);
            o.addProperty("imageName", url.substring(url.indexOf("name=") + 5));
            out.add(o);
            if (r.num("imageType", -1) == 0) u.addProperty("imageUrl", url);
        }
        return out.size() == 0 ? fail(400, "没有收到图片") : ok(out);
    }

    private StandInServer.Reply logoutStatus(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        u.addProperty("serviceStatus", 0);
        return ok(null);
    }

    /** A lawyer's work time: statutory workdays or the days chosen (1 = Monday), start before end. */
    private StandInServer.Reply saveWorkTime(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        if (u.get("roleId").getAsInt() != 2) return fail(403, "只有律师可以设置工作时间");
        String type = String.valueOf(r.p("workType")), day = r.p("workDay") == null ? "" : r.p("workDay");
        String start = String.valueOf(r.p("workStartTime")), end = String.valueOf(r.p("workEndTime"));
        if (!type.equals("workday") && !(type.equals("custom") && day.matches("([1-7],)*[1-7],?")))
            return fail(400, "请选择工作日");
        if (!start.matches("\\d\\d:\\d\\d") || !end.matches("\\d\\d:\\d\\d") || start.compareTo(end) >= 0)
            return fail(400, "结束时间须晚于开始时间");
        JsonObject w = new JsonObject();
        w.addProperty("workType", type);
        w.addProperty("workDay", day);
        w.addProperty("workStartTime", start);
        w.addProperty("workEndTime", end);
        workTimes.put(r.p("userAccount"), w);
        return ok(null);
    }

    private StandInServer.Reply accessList(StandInServer.Req r) {
        if (law.named(r) == null) return fail(404, "用户不存在");
        return ok(where(mine(law.access, r), "accessType", r.p("accessType")), r);
    }

    /** The user's notes grouped by the content they were taken on: contentId, contentName, notesNum. */
    private StandInServer.Reply noteGroups(StandInServer.Req r) {
        if (law.named(r) == null) return fail(404, "用户不存在");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject n : mine(law.notes, r)) {
            JsonObject g = null;
            for (JsonObject o : groups) if (o.get("contentId").equals(n.get("contentId"))) g = o;
            if (g == null) {
                g = new JsonObject();
                g.add("contentId", n.get("contentId"));
                g.add("contentName", n.get("contentName"));
                g.addProperty("notesNum", 0);
                groups.add(g);
            }
            g.addProperty("notesNum", g.get("notesNum").getAsInt() + 1);
        }
        return ok(groups, r);
    }

    private StandInServer.Reply notes(StandInServer.Req r) {
        if (law.named(r) == null) return fail(404, "用户不存在");
        JsonObject o = new JsonObject();
        o.add("noteList", LawServer.page(where(mine(law.notes, r), "contentId", r.p("contentId")), r));
        return ok(o);
    }

    private StandInServer.Reply deleteNote(StandInServer.Req r) {
        if (law.user(r) == null) return notSignedIn();
        boolean gone = law.notes.removeIf(n -> n.get("userAccount").getAsString().equals(r.p("userAccount"))
                && n.get("notesCode").getAsString().equals(r.p("notesCode")));
        return gone ? ok(null) : fail(404, "笔记不存在");
    }

    private StandInServer.Reply feedback(StandInServer.Req r) {
        if (law.named(r) == null) return fail(404, "用户不存在");
        if (r.p("content") == null || r.p("content").isBlank()) return fail(400, "请填写反馈内容");
        JsonObject f = new JsonObject();
        for (String k : Arrays.asList("userAccount", "content", "contactWay")) f.addProperty(k, r.p(k));
        f.addProperty("createTime", now());
        feedback.add(f);
        return LawServer.json(LawServer.envelope(200, "感谢您的反馈"));
    }

    /** The lawyers the user follows, each as its law user (without password or session) with its certification. */
    private StandInServer.Reply attentions(StandInServer.Req r) {
        if (law.user(r) == null) return notSignedIn();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : where(law.attentions, "userAccount", r.p("userAccount"))) {
            JsonObject lawyer = law.user(a.get("lawyerAccount").getAsString());
            if (lawyer == null) continue;
            lawyer.remove("password");
            lawyer.remove("sid");
            JsonObject cert = lawyers.get(a.get("lawyerAccount").getAsString());
            if (cert != null) for (String k : cert.keySet()) if (!lawyer.has(k)) lawyer.add(k, cert.get(k));
            out.add(lawyer);
        }
        return ok(out, r);
    }

    /**
     * A certification submitted (Lawyer2Activity): kept as the lawyer's details, with the fields and services
     * named, and the user's state becomes 0 (under review).
     */
    private StandInServer.Reply addLawyer(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        for (String k : Arrays.asList("realName", "lawfirm", "idCard", "licenseNumber", "startTime", "selefImg", "idCardImg", "licenseImg"))
            if (r.p(k) == null || r.p(k).isBlank()) return fail(400, "认证信息不完整");
        JsonObject l = new JsonObject();
        l.addProperty("userAccount", r.p("userAccount"));
        l.addProperty("realType", r.num("realType", 0));
        for (String k : Arrays.asList("realName", "lawfirm", "idCard", "licenseNumber", "startTime", "lawyerPhone", "lawyerEmail", "lawyerDescribe"))
            l.addProperty(k, String.valueOf(r.p(k)));
        l.addProperty("selefImgName", r.p("selefImg"));
        l.addProperty("idCardImgName", r.p("idCardImg"));
        l.addProperty("licenseImgName", r.p("licenseImg"));
        l.addProperty("selefImg", "{base}/law/image?name=" + r.p("selefImg"));
        l.addProperty("idCardImg", "{base}/law/image?name=" + r.p("idCardImg").replace(";", ";{base}/law/image?name="));
        l.addProperty("licenseImg", "{base}/law/image?name=" + r.p("licenseImg"));
        String address = areaPath(seed.getAsJsonArray("areas"), String.valueOf(r.p("areaCode")));
        l.addProperty("address", address == null ? "" : address);
        l.addProperty("terminalServer", r.num("terminalServer", 0));
        JsonArray fields = new JsonArray();
        for (String id : String.valueOf(r.p("fieldIds")).split(","))
            for (JsonElement f : seed.getAsJsonArray("lawFields")) if (f.getAsJsonObject().get("fieldId").getAsString().equals(id)) fields.add(f);
        l.add("fieldNames", fields);
        l.add("serverNames", r.p("serverNames") == null ? new JsonArray() : JsonParser.parseString(r.p("serverNames")));
        lawyers.put(r.p("userAccount"), l);
        u.addProperty("identificationStatus", 0);
        if (r.p("payAccount") != null) u.addProperty("payAccount", r.p("payAccount"));
        return LawServer.json(LawServer.envelope(200, "提交成功，请等待审核"));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
