// Stand-in for the app's backend servers, which cannot be had. A small HTTP server (the JDK's
// com.sun.net.httpserver, loopback only) that answers the paths the app calls, from the seed data in
// stubs/server/seed.json, and does the work those calls imply: it checks credentials, issues session
// ids and reads details from the stored users, issues and checks codes (printed, since no SMS can be
// sent), and keeps password, binding and profile changes, points, feedback, note deletions and the exams
// handed in (scored against the question bank's key) and the wrong questions in memory. It dispatches on the path only: the app's server
// setting replaces whatever host a request names with this server's address.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: its path, its query and form parameters (decoded), its uploaded files, and this server's base URL as the client named it. */
    static final class Req {
        String path, base;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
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
    private final Map<String, String> codes = new ConcurrentHashMap<>();    // phone or QQ number -> code sent to it
    private final Set<String> verified = ConcurrentHashMap.newKeySet();     // account (may reset its password), account|number (may bind it)
    private final Map<String, Reply> uploads = new ConcurrentHashMap<>();   // file name under /files/ -> uploaded file
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final List<JsonObject> notes = new CopyOnWriteArrayList<>();    // one row per note, from the seed; deletes remove rows
    private final List<JsonObject> examRecords = new CopyOnWriteArrayList<>(); // one row per exam taken: the seed's, then each paper handed in
    private final Map<String, Map<String, String>> wrong = new ConcurrentHashMap<>(); // account -> questionId -> the last wrong (or empty) answer
    private final List<JsonObject> practiceRecords = new CopyOnWriteArrayList<>(); // one row per practice handed in
    private final Map<String, Integer> today = new ConcurrentHashMap<>();    // account|date|kind -> points gained that day (notices block)
    private final Set<String> opened = ConcurrentHashMap.newKeySet();       // account|coursewareId of each courseware a user has opened
    /** The law-service module's part (LawServer): its users, sessions and paths. */
    public final LawServer law;

    private StandInServer(File seedFile, int port) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(seedFile.toPath()), UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement u : seed.getAsJsonArray("users")) users.put(str(u, "userAccount"), u.getAsJsonObject());
        for (JsonElement n : seed.getAsJsonArray("notes")) notes.add(n.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("examRecords")) examRecords.add(e.getAsJsonObject().deepCopy());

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
        routes.put("/kxapp/service/getdetail", r -> { // without a session: the picture only (ForgetPwdActivity)
            JsonObject u = users.get(r.p("userAccount"));
            return u == null ? text(404, "no such user\n")
                    : text(200, "[" + pair("imageUrl", str(u, "imageUrl")) + "," + pair("userAccount", str(u, "userAccount")) + "]\n");
        });
        routes.put("/bss/service/userService!doUserLogout.do", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) return json(result(300, "登录已失效，请重新登录", new JsonPrimitive(0)));
            sessions.remove(r.p("ssid"));
            return json(result(200, "退出成功", new JsonPrimitive(1)));
        });

        // account security: passwords, codes, phone and QQ bindings
        routes.put("/bss/service/userService!doUpdatePasswd.do", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) return json(result(300, "登录已失效，请重新登录", null));
            return passwordOk(u, r.p("oldPassword")) ? setPassword(u, r.p("userPassword")) : json(result(500, "原密码错误", null));
        });
        routes.put("/bss/service/userService!doUpdatePasswd2.do", r -> { // forgotten password, after a code was checked
            JsonObject u = users.get(r.p("userAccount"));
            String pw = r.p("newPassword1");
            if (u == null || pw == null || !pw.equals(r.p("newPassword2"))) return json(result(500, "两次输入的密码不一致", null));
            return verified.remove(str(u, "userAccount")) ? setPassword(u, pw) : json(result(500, "请先验证手机号或QQ号", null));
        });
        routes.put("/bss/service/userService!sendMsgNew.do", r -> sendCode(r, false));
        routes.put("/bss/service/userService!sendMsgForPwdNew.do", r -> sendCode(r, true));
        routes.put("/bss/service/userService!validateCode.do", this::checkCode);
        routes.put("/bss/service/userService!validateUserBinDing.do", this::bindingOf);
        routes.put("/bss/service/userService!doBinDingUser.do", this::bind);
        routes.put("/bss/service/userService!doGetBinDingAccount.do", r -> {
            JsonObject u = r.p("userAccount") == null ? null : boundTo(r.p("userAccount"), 3);
            return json(u == null ? result(500, "未找到绑定的账号", null) : result(200, "", pick(u, "userAccount", "domainCode")));
        });
        routes.put("/bss/service/domainService!doGetDomainSwitch.do", r -> { // 1: the domain asks for strong passwords (type y) / has year and pre-appointment exams (type x)
            String domain = r.p("domainCode") == null ? "" : r.p("domainCode");
            String list = "x".equals(r.p("type")) ? "examTypeDomains" : "strongPasswordDomains";
            boolean on = seed.getAsJsonArray(list).asList().stream().anyMatch(p -> domain.startsWith(p.getAsString()));
            return json(result(200, "", new JsonPrimitive(on ? 1 : 0)));
        });

        // profile, points, contact, feedback
        routes.put("/bss/service/userService!doUserUpdate.do", this::updateUser);
        routes.put("/pss/service/postPoint", this::addPoint);
        routes.put("/appbss/service/ContactusService!dogetContactUsUrl.do", r -> { // mode 1: dark theme
            JsonElement url = seed.getAsJsonObject("contactUs").get("1".equals(r.p("mode")) ? "1" : "0");
            JsonObject d = new JsonObject();
            d.add("ResourceUrl", url);
            return json(result(200, "", d));
        });
        routes.put("/appbss/service/feedbackService!feedback.do", r -> { // POST form: content, contactWay, userAccount
            if (r.p("content") == null || r.p("content").isBlank()) return text(400, "意见反馈内容不能为空\n");
            JsonObject f = new JsonObject();
            for (String k : new String[] {"userAccount", "contactWay", "content"}) f.addProperty(k, r.p(k) == null ? "" : r.p(k));
            feedback.add(f);
            System.out.println("feedback: " + f);
            return json(result(200, "提交成功", null));
        });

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

        // exam area: categories, industries, the exam list
        routes.put("/dsbss/service/systemService!doGetHomeCateList.do", r -> { // a category without areaCode is shown everywhere
            JsonArray cates = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("homeCates"))
                if (!c.getAsJsonObject().has("areaCode") || str(c, "areaCode").equals(r.p("areaCode"))) cates.add(c);
            return json(result(200, "", cates));
        });
        routes.put("/bss/service/areaService!doGetAreaList.do", r -> { // no parentCode: the whole tree (province, city, district); else that area's children
            JsonArray areas = seed.getAsJsonArray("areas");
            if (r.p("parentCode") != null && !r.p("parentCode").isEmpty()) {
                JsonObject area = findArea(areas, r.p("parentCode"));
                areas = area == null ? new JsonArray() : area.getAsJsonArray("children");
            }
            return json(result(200, "", areas));
        });
        routes.put("/bss/service/getIndustryCodes", r -> { // text: line 1 the account, line 2 its industry codes; -1 without a session or codes
            JsonObject u = sessionUser(r);
            return u == null || str(u, "industryCodes").isEmpty() ? text(200, "-1\n")
                    : text(200, str(u, "userAccount") + "\n" + str(u, "industryCodes") + "\n");
        });
        routes.put("/appbss/service/industryService!getIndustryName.do", r -> { // industryCodes: codes separated by ";"
            List<String> codes = List.of((r.p("industryCodes") == null ? "" : r.p("industryCodes")).split(";"));
            JsonArray names = new JsonArray();
            for (JsonElement i : seed.getAsJsonArray("industries")) if (codes.contains(str(i, "industryCode"))) names.add(i);
            return json(result(200, "", names));
        });
        routes.put("/ess/service/myexam/myExamAo!doGetPcExamList.do", this::examList);

        // courses
        routes.put("/appbss/service/appCourseService!getappbasecourselist.do", this::courseList);
        routes.put("/appbss/service/getcoursewarelist", this::courseWares);

        // taking an exam: may the user start it, the paper, its questions, handing it in, the analysis
        routes.put("/ess/service/myexam/myExamAo!doComeExam.do", this::comeExam);
        routes.put("/ess/service/getpapernew", this::paper);
        routes.put("/ess/service/getexerinfo", r -> { // JSON array of strings, each a question's JSON, in the order asked
            JsonArray rows = new JsonArray();
            for (String id : (r.p("questionId") == null ? "" : r.p("questionId")).split(",")) {
                JsonObject q = find(seed.getAsJsonArray("questions"), "questionId", id);
                if (q != null) rows.add(GSON.toJson(pick(q, "questionId", "type", "content", "options")));
            }
            return json(rows);
        });
        routes.put("/ess/service/getanalysis", r -> { // text: line 1 the question id, line 2 its analysis
            JsonObject q = find(seed.getAsJsonArray("questions"), "questionId", r.p("questionId"));
            return q == null ? text(200, "\r\n") : text(200, str(q, "questionId") + "\r\n" + str(q, "analysis") + "\r\n");
        });
        routes.put("/ess/service/myexam/myExamAo!doCommitExamNew.do", this::commitExam);

        // the user's wrong questions (from the papers handed in): counts by type, and the questions of a type
        routes.put("/appbss/service/appConutEerrorService!doCountError.do", r -> {
            int[] counts = new int[4];
            for (String id : wrong.getOrDefault(r.p("userAccount"), Map.of()).keySet())
                counts[number(find(seed.getAsJsonArray("questions"), "questionId", id), "type")]++;
            JsonObject rows = new JsonObject();
            rows.addProperty("radioCount", counts[1]);
            rows.addProperty("multiselectCount", counts[2]);
            rows.addProperty("judgeCount", counts[3]);
            JsonObject o = new JsonObject();
            o.add("rows", rows);
            return json(o);
        });
        routes.put("/appbss/service/appQuestionService!getQuestionlist.do", this::wrongQuestions);

        // the "my" page records: notes
        routes.put("/appbss/service/appNoteService!getUserNotes.do", this::userNotes);
        routes.put("/sss/service/noteService!delNoteByCourses.do", r -> {
            String account = r.p("vo.noteBean.userAccount"), course = r.p("vo.noteBean.courseId");
            boolean gone = notes.removeIf(n -> str(n, "userAccount").equals(account) && str(n, "courseId").equals(course));
            JsonObject o = new JsonObject();
            o.addProperty("status", gone ? 1 : 0);
            o.addProperty("message", gone ? "删除成功" : "没有可删除的笔记");
            return json(o);
        });

        // the "my" page records: quarterly practice attendance
        routes.put("/sss/service/courseService!getPracticeYears.do", r -> {
            JsonArray years = new JsonArray();
            for (int y = firstPracticeYear(); y <= LocalDate.now().getYear(); y++) years.add(y);
            return json(result(200, "", years));
        });
        routes.put("/sss/service/courseService!getMonthlyRecords.do", this::attendance);

        // the "my" page records: the exams a user took (exam record), newest first
        routes.put("/appbss/service/appUserExamService!getUserExamList.do", r -> {
            List<JsonObject> taken = new ArrayList<>();
            for (JsonObject e : examRecords) {
                if (!str(e, "userAccount").equals(r.p("userAccount")) ) continue;
                JsonObject t = e.deepCopy();
                t.remove("userAccount");
                t.remove("examId");
                taken.add(t);
            }
            taken.sort(Comparator.comparing((JsonObject t) -> str(t, "commitTime")).reversed());
            JsonArray rows = new JsonArray();
            taken.forEach(rows::add);
            return json(rows);
        });

        // ---- notices and points (branch notices): the methods are in the block "notices and points" below ----
        routes.put("/appbss/service/appNoticeService!getNoticelist.do", r -> json(noticeRows("notices", r.p("domainCode"))));
        routes.put("/appbss/service/appInfoMationService!getInformation.do", r -> json(noticeRows("informations", r.p("domainCode"))));
        routes.put("/useris/service/getnoticedetail", this::noticeDetail);
        routes.put("/pss/service/getpoint", this::pointsOf);
        routes.put("/pss/service/getBasepoint", this::pointRule);
        routes.put("/bss/service/userService!doGetPointName.do", r -> { // the points label of the user's domain
            JsonObject u = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
            JsonObject n = u == null ? null : ofDomain(seed.getAsJsonArray("pointNames"), str(u, "domainCode"));
            return n == null ? json(result(404, "没有积分名称", null)) : json(result(200, "", new JsonPrimitive(str(n, "name"))));
        });
        routes.put("/bss/service/baseThemeService!doGetFrontTheme.do", r -> { // the front theme of the nearest domain
            JsonObject t = ofDomain(seed.getAsJsonArray("frontThemes"), r.p("domainCode") == null ? "" : r.p("domainCode"));
            return t == null ? json(result(404, "没有主题", null)) : json(result(200, "", pick(t, "themeName", "organizer", "sponsor")));
        });

        // ---- reader (branch reader): a courseware's pictures, the text-to-audio switch ----
        routes.put("/sss/service/getcoursecontent", this::courseContent);
        routes.put("/bss/service/userService!doGetTextToAudioFlag.do", r -> { // data: reading aloud is on for the user's domain (seed textToAudioDomains)
            JsonObject u = users.get(r.p("userAccount"));
            boolean on = false;
            if (u != null) for (JsonElement d : seed.getAsJsonArray("textToAudioDomains")) on |= str(u, "domainCode").startsWith(d.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("code", "200");
            o.addProperty("data", on);
            return json(o);
        });
        // ---- end reader ----

        // ---- practice (begin): a course's practices, handing a practice in, the exam description, point rules and points ----
        routes.put("/sps/service/getcoursestudy", this::courseStudy);
        routes.put("/ess/service/getpaper", this::practiceKey);
        routes.put("/bss/service/appService!doGetExamDescription.do", r -> text(200, seed.get("examDescription").getAsString()));
        // ---- practice (end) ----

        // ---- certificates and the study-period reminder (branch cert): the methods are in the block "certificates" below ----
        routes.put("/ess/service/mydiploma/myDiplomaAo!doGetDiplomaList.do", r -> { // JSON array of MyCertificateItemBean, newest first
            JsonArray rows = new JsonArray();
            for (JsonObject c : certificates(r.p("userAccount"), r.p("domainCode") == null ? "" : r.p("domainCode"))) rows.add(c);
            return json(rows);
        });
        routes.put("/ess/service/mydiploma/myDiplomaAo!doViewDiploma.do", this::certificateImage);
        routes.put("/bss/service/noticeService!doGetPeriodRemind.do", this::periodRemind);
        // ---- end cert ----

        // ---- points ranking (branch joins): the method is in the block "points ranking" below ----
        routes.put("/pss/service/pointService!getPointRanking.do", this::pointRanking);

        // ---- home feed (branch wangkai): categories, news pages, headlines, hot words, a news' detail, lawyer images; methods in the block "home feed" below ----
        routes.put("/bss/service/fzsdService!doGetCategoryList.do", r -> json(result(200, "", seed.get("fzsdCategories"))));
        routes.put("/bss/service/fzsdService!doGetNewsList.do", this::fzsdNews);
        routes.put("/bss/service/fzsdService!doGetNewsDetail.do", r -> {
            JsonObject n = find(seed.getAsJsonArray("fzsdNews"), "id", r.p("id"));
            return json(n == null ? result(404, "新闻不存在", null) : result(200, "", n));
        });
        routes.put("/dsbss/service/systemService!doGetLawyerOpenType.do", r -> { // the area's lawyer images, else the nationwide ones
            JsonObject o = find(seed.getAsJsonArray("lawyerOpen"), "areaCode", r.p("areaCode"));
            return json(result(200, "", o != null ? o : find(seed.getAsJsonArray("lawyerOpen"), "areaCode", "000000")));
        });
        // ---- end home feed ----

        // ---- register and usage (branch wangkai2): the phone check, the SMS code, units, ranks, the new user, the usage pages; methods in the block "register" below ----
        routes.put("/bss/service/userrgService!doValidatePhone.do", r -> { // status "0": the phone is an account or bound to one
            JsonObject o = result(200, "", new JsonPrimitive(number(r.p("phone"))));
            o.addProperty("status", findUser(number(r.p("phone"))) == null ? "1" : "0");
            return json(o);
        });
        routes.put("/bss/service/userrgService!doSendMbrMsg.do", this::registerCode);
        routes.put("/bss/service/userrgService!doUserRegist.do", this::register);
        routes.put("/bss/service/domainService!getAllDomainList.do", r -> { // the unit with the units under it (seed "domains")
            JsonObject d = findDomain(seed.getAsJsonArray("domains"), r.p("domainCode"));
            JsonArray list = new JsonArray();
            if (d != null) list.add(d);
            return json(result(200, "", list));
        });
        routes.put("/bss/service/rankService!doGetRankForPulish.do", r -> { // JSON array: the ranks of the area (seed "ranks")
            JsonArray ranks = new JsonArray();
            for (JsonElement k : seed.getAsJsonArray("ranks")) if (str(k, "areaCode").equals(r.p("areaCode"))) ranks.add(pick(k.getAsJsonObject(), "id", "rankName"));
            return json(ranks);
        });
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("fztps").entrySet()) // the usage tab's pages (its list calls fztps.backClickHref)
            routes.put("/fztps/" + page.getKey(), r -> new Reply(200, "text/html; charset=UTF-8", page.getValue().getAsString().getBytes(UTF_8)));
        // ---- end register ----

        // ---- courseware files (branch core-rest): a PDF courseware's file ("pages") and a video courseware's file ("seconds") ----
        for (JsonElement c : seed.getAsJsonArray("courses")) for (JsonElement w : c.getAsJsonObject().getAsJsonArray("coursewares")) {
            JsonObject ware = w.getAsJsonObject();
            if (ware.has("pages")) routes.put("/files/" + str(ware, "file"), r -> new Reply(200, "application/pdf", pdf(str(ware, "file"), number(ware, "pages"))));
            if (ware.has("seconds")) routes.put("/files/" + str(ware, "file"), r -> new Reply(200, "video/mp4", mp4(number(ware, "seconds"))));
        }

        // ---- law-service module (branch law-api): its paths are in LawServer ----
        law = new LawServer(seed, routes);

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

    /** The last code sent to a phone or QQ number (or QQ mailbox) and not yet checked, or null. */
    public String lastCode(String phoneOrQQ) { return codes.get(number(phoneOrQQ)); }

    /** A copy of a stored user (password, bindings, profile, points as changed), or null. */
    public JsonObject user(String account) { return users.containsKey(account) ? users.get(account).deepCopy() : null; }

    /** The feedback received: userAccount, contactWay, content. */
    public List<JsonObject> feedback() { return List.copyOf(feedback); }

    /** The notes still held: userAccount, courseId, courseName, courseWareId, courseWareName, noteId, noteContent, createTime. */
    public List<JsonObject> notes() { return List.copyOf(notes); }

    /** The practices handed in: userAccount, paperId, userAnswer, score, right, commitTime. */
    public List<JsonObject> practices() { return List.copyOf(practiceRecords); }

    // ---- users and sessions ----

    /** A user by account, or by the phone / QQ number the account is bound to. */
    private JsonObject findUser(String name) {
        if (name == null || name.isEmpty()) return null;
        return users.containsKey(name) ? users.get(name) : boundTo(name, 3);
    }

    /** The user a phone (bits 1) or QQ number (bits 2) is bound to: userBindingType 0 none, 1 phone, 2 QQ, 3 both. */
    private JsonObject boundTo(String num, int bits) {
        for (JsonObject u : users.values()) {
            int bound = number(u, "userBindingType") & bits;
            if ((bound & 1) != 0 && num.equals(str(u, "userPhone")) || (bound & 2) != 0 && num.equals(str(u, "userQQ"))) return u;
        }
        return null;
    }

    /** The user named by userAccount if ssid is one of its sessions, or null. */
    private JsonObject sessionUser(Req r) {
        JsonObject u = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
        return u != null && u.equals(userOfSid(r.p("ssid"))) ? u : null;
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

    /** Stores a new password; passwordLevel 1 when it holds lower and upper case letters, digits and other signs. */
    private static Reply setPassword(JsonObject u, String pw) {
        if (pw == null || pw.isEmpty()) return json(result(500, "新密码不能为空", null));
        if (pw.equals(str(u, "password"))) return json(result(500, "新密码不能与原密码相同", null));
        u.addProperty("password", pw);
        u.addProperty("passwordLevel", pw.matches("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^a-zA-Z0-9]).{8,}") ? "1" : "0");
        return json(result(200, "密码修改成功", null));
    }

    /** A code for the phone or QQ mailbox (userEmail) of userBindingType 1 / 2, "sent" by printing it; lastCode reads it. */
    private Reply sendCode(Req r, boolean forReset) {
        JsonObject u = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
        String num = number(r.p("userEmail"));
        int type = r.num("userBindingType", 0);
        if (u == null || num.isEmpty() || type < 1 || type > 2) return json(result(500, "参数错误", null));
        if (forReset && boundTo(num, type) != u) return json(result(500, "该号码未绑定此账号", null));
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        codes.put(num, code);
        System.out.println("code for " + num + " (" + str(u, "userAccount") + "): " + code);
        return json(result(200, "发送成功", null));
    }

    /**
     * Checks the code (oldPassword) sent to the number (userAccount). serviceType 1 then lets the operator bind or
     * unbind the number; otherwise the account the number is bound to may reset its password.
     */
    private Reply checkCode(Req r) {
        String num = number(r.p("userAccount")), code = r.p("oldPassword");
        if (code == null || !codes.remove(num, code)) return json(result(500, "验证码错误", null));
        JsonObject u = boundTo(num, 3);
        if ("1".equals(r.p("serviceType"))) verified.add(r.p("operator") + "|" + num);
        else if ("mbrrg".equals(r.p("serviceType"))) verified.add("mbrrg|" + num); // the phone may register (register block)
        else if (u != null) verified.add(str(u, "userAccount"));
        return json(result(200, "验证成功", null));
    }

    /**
     * Without a number: 200, data = the user's bindings. With userPhone / userQQ: 200 "true" when the number is
     * bound, else 300 "true" without msg (BindActivity reads 300 with a msg as "log in again").
     */
    private Reply bindingOf(Req r) {
        JsonObject u = sessionUser(r);
        if (u == null) return json(result(300, "登录已失效，请重新登录", null));
        String num = r.p("userPhone") != null ? r.p("userPhone") : r.p("userQQ");
        if (num == null) return json(result(200, "", pick(u, "userQQ", "userPhone", "userBindingType")));
        return json(result(boundTo(num, r.p("userPhone") != null ? 1 : 2) != null ? 200 : 300, "", new JsonPrimitive("true")));
    }

    /** Binds (rows 0) or unbinds (rows 1) the phone (userBindingType 1, userPhone) or QQ number (2, userQQ) a code was checked for. */
    private Reply bind(Req r) {
        JsonObject u = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
        int bit = r.num("userBindingType", 0);
        boolean on = r.num("rows", 0) == 0;
        String key = bit == 1 ? "userPhone" : "userQQ", num = r.p(key);
        String fail = u == null || bit < 1 || bit > 2 || num == null || num.isEmpty() ? "参数错误"
                : on && boundTo(num, bit) != null ? "该号码已经被绑定"
                : !on && boundTo(num, bit) != u ? "该账号未绑定此号码"
                : !verified.remove(str(u, "userAccount") + "|" + num) ? "请先获取并输入验证码" : null;
        if (fail != null) return json(result(500, fail, new JsonPrimitive("false")));
        int now = number(u, "userBindingType");
        u.addProperty("userBindingType", String.valueOf(on ? now | bit : now & ~bit));
        u.addProperty(key, on ? num : "");
        return json(result(200, on ? "绑定成功" : "解绑成功", new JsonPrimitive("true")));
    }

    /**
     * Profile change: an xUtils multipart POST with the fields in the query. Checks the account's password, stores the
     * fields the screen edits and the picture (a file part, when userHeaduploads=1), served back under /files/.
     */
    private Reply updateUser(Req r) {
        JsonObject u = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
        if (u == null || !str(u, "id").equals(r.p("id")) || !passwordOk(u, r.p("userPassword"))) return json(result(500, "用户验证失败", null));
        if (r.p("userName") != null && r.p("userName").isBlank()) return json(result(500, "姓名不能为空", null));
        for (String k : new String[] {"userName", "userSex", "userIdCard", "accountAlias"}) if (r.p(k) != null) u.addProperty(k, r.p(k).trim());
        if ("1".equals(r.p("userHeaduploads")) && !r.files.isEmpty()) {
            byte[] img = r.files.containsKey("image") ? r.files.get("image") : r.files.values().iterator().next();
            boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
            String name = "avatar-" + str(u, "id") + (png ? ".png" : ".jpg");
            uploads.put(name, new Reply(200, png ? "image/png" : "image/jpeg", img));
            u.addProperty("imageUrl", "{base}/files/" + name);
        }
        return json(result(200, "修改成功", null));
    }

    /**
     * Adds the seed's points for operateType (practice: what the user's last practice earned) to the user of the session
     * (sid), and to its total; answers both.
     */
    private Reply addPoint(Req r) {
        JsonObject u = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
        String kind = r.p("operateType") == null ? "" : r.p("operateType");
        JsonElement add = seed.getAsJsonObject("points").get(kind);
        if (u == null || !u.equals(userOfSid(r.p("sid")))) return json(result(300, "登录已失效，请重新登录", null));
        if (add == null) return json(result(500, "没有这种积分: " + kind, null));
        int got = gain(u, kind, "epoint".equals(kind) ? practicePoints(u) : add.getAsInt()); // within the day's cap of the domain's point rule (notices block)
        for (String k : new String[] {kind, "tpoint"}) u.addProperty(k, String.valueOf(number(u, k) + got));
        return json(result(200, "", pick(u, kind, "tpoint")));
    }

    /** A phone or QQ number, without the "@qq.com" the app adds for a QQ mailbox. */
    private static String number(String s) { return s == null ? "" : s.trim().replaceFirst("(?i)@qq\\.com$", ""); }

    private static int number(JsonObject o, String key) {
        try { return Integer.parseInt(str(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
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

    // ---- notices and points (branch notices) ----
    // Notices ("notices") and system messages ("informations") of the seed, shown to a domain and the domains under it; a
    // user's read state is kept by the app (its database), not here. Points: the seed users' totals by kind, today's
    // gains kept here as postPoint adds them, the point rule of the nearest domain ("pointRules", with the "points" values).

    /** The entry of the nearest domain: the longest domainCode of the list that starts the given code ("" fits all), or null. */
    private static JsonObject ofDomain(JsonArray list, String domain) {
        JsonObject best = null;
        for (JsonElement e : list) {
            String d = str(e, "domainCode");
            if (domain.startsWith(d) && (best == null || d.length() > str(best, "domainCode").length())) best = e.getAsJsonObject();
        }
        return best;
    }

    /** JSON array (examNotifyListMode rows) of the notices or system messages for domainCode, newest first. */
    private JsonArray noticeRows(String kind, String domain) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(kind)) {
            if (domain == null || !e.getAsJsonObject().has("noticeId") || !domain.startsWith(str(e, "domainCode"))) continue;
            JsonObject row = pick(e.getAsJsonObject(), "noticeTitle", "startTime", "endTime");
            row.addProperty("noticeId", e.getAsJsonObject().get("noticeId").getAsInt());
            shown.add(row);
        }
        shown.sort(Comparator.comparing((JsonObject n) -> str(n, "startTime")).reversed());
        JsonArray rows = new JsonArray();
        shown.forEach(rows::add);
        return rows;
    }

    /**
     * Text for a user with a session (userAccount, ssid): line 1 the notice id, then each field as "$", its name, "$",
     * its value (the content may run over several lines, none starting with "$"); a notice of another domain is not found.
     */
    private Reply noticeDetail(Req r) {
        JsonObject u = sessionUser(r);
        if (u == null) return text(403, "invalid session\n");
        for (String kind : new String[] {"notices", "informations"}) {
            JsonObject n = find(seed.getAsJsonArray(kind), "noticeId", r.p("noticeId"));
            if (n == null || !str(u, "domainCode").startsWith(str(n, "domainCode"))) continue;
            StringBuilder b = new StringBuilder(str(n, "noticeId")).append('\n');
            for (String k : new String[] {"noticeTitle", "startTime", "resourceUrl", "noticeContent"})
                b.append("$\n").append(k).append("\n$\n").append(str(n, k)).append('\n');
            return text(200, b.toString());
        }
        return text(404, "no such notice\n");
    }

    private static final String[] POINT_KINDS = {"apoint", "spoint", "lpoint", "epoint", "ipoint"};

    /**
     * Text lines ("\r\n") of a user's points (type mypoint): line 1 the account; then name and value lines: "today" and
     * today's sum, today's points of each kind (activity, study, login, practice, info) and their sum "tpoint", then the
     * totals of each kind and their sum.
     */
    private Reply pointsOf(Req r) {
        JsonObject u = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
        if (u == null) return text(404, "-1\r\n");
        String day = LocalDate.now().toString();
        List<String> lines = new ArrayList<>(List.of(str(u, "userAccount"), "today", ""));
        int todaySum = 0, allSum = 0;
        for (String k : POINT_KINDS) {
            int got = today.getOrDefault(str(u, "userAccount") + "|" + day + "|" + k, 0);
            lines.addAll(List.of(k, String.valueOf(got)));
            todaySum += got;
        }
        lines.set(2, String.valueOf(todaySum));
        lines.addAll(List.of("tpoint", String.valueOf(todaySum)));
        for (String k : POINT_KINDS) {
            lines.addAll(List.of(k, String.valueOf(number(u, k))));
            allSum += number(u, k);
        }
        lines.addAll(List.of("tpoint", String.valueOf(allSum)));
        return text(200, String.join("\r\n", lines) + "\r\n");
    }

    /** The point rule of the nearest domain above domainCode (a rule's code less its trailing "000" groups starts it), or null. */
    private JsonObject ruleOf(String domain) {
        JsonObject best = null;
        for (JsonElement e : seed.getAsJsonArray("pointRules")) {
            String stem = str(e, "domainCode").replaceAll("(000)+$", "");
            if (e.getAsJsonObject().has("domainCode") && domain.startsWith(stem) && (best == null || stem.length() > str(best, "domainCode").replaceAll("(000)+$", "").length()))
                best = e.getAsJsonObject();
        }
        return best;
    }

    /**
     * Text ("\n") of the point rule set for exactly targetDomainCode: line 1 the code, then each value as "$", its name, "$",
     * the value; the points of an action come from the seed's "points". Without a rule of that domain one line "-1" (the
     * app then asks the domain above).
     */
    private Reply pointRule(Req r) {
        JsonObject rule = find(seed.getAsJsonArray("pointRules"), "domainCode", r.p("targetDomainCode"));
        if (rule == null) return text(200, "-1\n");
        JsonObject points = seed.getAsJsonObject("points");
        Map<String, String> v = new LinkedHashMap<>();
        v.put("loginvala", str(points, "lpoint"));
        v.put("loginvalb", str(rule, "loginvalb"));
        v.put("exevald", str(rule, "exevald"));
        v.put("exevalb", str(rule, "exevalb"));
        v.put("personinfoa", str(points, "ipoint"));
        v.put("personinfob", str(rule, "personinfob"));
        v.put("ext1", str(rule, "ext1"));
        v.put("courseval1", str(points, "spoint"));
        v.put("courseval2", str(rule, "courseval2"));
        StringBuilder b = new StringBuilder(str(rule, "domainCode")).append('\n');
        v.forEach((k, x) -> b.append("$\n").append(k).append("\n$\n").append(x).append('\n'));
        return text(200, b.toString());
    }

    /** Records and answers the points of one action today, up to the day's cap of that kind in the user's point rule. */
    private int gain(JsonObject u, String kind, int add) {
        JsonObject rule = ruleOf(str(u, "domainCode"));
        String cap = Map.of("lpoint", "loginvalb", "ipoint", "personinfob", "spoint", "courseval2", "epoint", "exevalb").get(kind);
        String key = str(u, "userAccount") + "|" + LocalDate.now() + "|" + kind;
        synchronized (today) {
            int had = today.getOrDefault(key, 0);
            int got = rule == null || cap == null || !rule.has(cap) ? add : Math.max(0, Math.min(add, rule.get(cap).getAsInt() - had));
            today.put(key, had + got);
            return got;
        }
    }

    // ---- exams ----

    /**
     * JSON array of exam rows (ExamMode): the exams of a domain prefix of domainCode and of yearType (0 general, 1 yearly,
     * 2 pre-appointment) that are open to the rank (no ranks: all) and to one of industryCodes ("00000000": all
     * industries), with the server time; examJoinNum, the best examResultScore and isPass from the papers the user handed in.
     */
    private Reply examList(Req r) {
        String domain = r.p("domainCode") == null ? "" : r.p("domainCode");
        List<String> industries = List.of((r.p("industryCodes") == null ? "" : r.p("industryCodes")).split(";"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            JsonObject x = e.getAsJsonObject();
            JsonArray ranks = x.getAsJsonArray("ranks");
            if (!domain.startsWith(str(x, "domainCode")) || !str(x, "yearType").equals(r.p("yearType"))
                    || !ranks.isEmpty() && !ranks.contains(new JsonPrimitive(r.p("rank") == null ? "" : r.p("rank")))
                    || !"00000000".equals(str(x, "industryCodes")) && !industries.contains(str(x, "industryCodes"))) continue;
            JsonObject row = x.deepCopy();
            for (String k : new String[] {"domainCode", "yearType", "ranks"}) row.remove(k);
            List<JsonObject> taken = taken(r.p("userAccount"), number(x, "id"));
            row.addProperty("examJoinNum", taken.size());
            row.addProperty("examResultScore", taken.stream().mapToDouble(t -> t.get("examResultScore").getAsDouble()).max().orElse(0));
            row.addProperty("isPass", taken.stream().anyMatch(t -> number(t, "isPass") == 1) ? 1 : 0);
            row.addProperty("sysTime", System.currentTimeMillis());
            rows.add(row);
        }
        return json(rows);
    }

    /** The papers userAccount handed in for exam examId. */
    private List<JsonObject> taken(String account, int examId) {
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject t : examRecords) if (str(t, "userAccount").equals(account) && t.has("examId") && number(t, "examId") == examId) taken.add(t);
        return taken;
    }

    /** POST examId, userAccount, ssid, myPoint: 200 while the user has attempts left (examCommitNum) and points enough (examNeedScore). */
    private Reply comeExam(Req r) {
        JsonObject o = new JsonObject();
        JsonObject exam = find(seed.getAsJsonArray("exams"), "id", r.p("examId"));
        String refusal = sessionUser(r) == null ? "登录已失效，请重新登录" : exam == null ? "没有这场考试"
                : taken(r.p("userAccount"), number(exam, "id")).size() >= number(exam, "examCommitNum") ? "考试次数已用完"
                : r.num("myPoint", 0) < number(exam, "examNeedScore") ? "积分不足，需要" + number(exam, "examNeedScore") + "积分" : null;
        o.addProperty("code", refusal == null ? 200 : 300);
        o.addProperty("message", refusal == null ? "可以考试" : refusal);
        return json(o);
    }

    /** The letters a paper of this series shows a choice question's options in: A, B, C, ... turned left by series. */
    private static List<String> itemNo(JsonObject q, int series) {
        List<String> letters = new ArrayList<>();
        int n = str(q, "options").split(";").length;
        for (int i = 0; i < n; i++) letters.add(String.valueOf((char) ('A' + (i + series) % n)));
        return letters;
    }

    /** JSON array of the paper's questions (ExamInfoMode): questionId, score, itemNo, type. */
    private Reply paper(Req r) {
        JsonObject paper = find(seed.getAsJsonArray("papers"), "paperId", r.p("paperId"));
        JsonArray rows = new JsonArray();
        if (paper == null) return json(rows);
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = find(seed.getAsJsonArray("questions"), "questionId", str(e, "questionId"));
            JsonObject row = pick(q, "questionId", "type");
            row.addProperty("score", str(e, "score"));
            row.addProperty("itemNo", "3".equals(str(q, "type")) ? "" : String.join(",", itemNo(q, r.num("series", 0))));
            rows.add(row);
        }
        return json(rows);
    }

    /**
     * POST userAccount, ssid, examId, paperId, userAnswer (JSON [{questionId, answerNo}], answerNo the option letters
     * chosen, a judge question 1 right / 0 wrong): scores each answer against the key (a multiple choice only when it
     * holds all the key's letters and no other), records the result, and answers CommitExamBean: data per question
     * (answer = the key, result 1 right / 0 wrong / 2 not answered), message "...：score".
     */
    private Reply commitExam(Req r) {
        JsonObject exam = find(seed.getAsJsonArray("exams"), "id", r.p("examId"));
        JsonObject paper = exam == null ? null : find(seed.getAsJsonArray("papers"), "paperId", str(exam, "examPaperId"));
        JsonObject o = new JsonObject();
        if (sessionUser(r) == null || paper == null) {
            o.addProperty("code", 300);
            o.addProperty("message", sessionUser(r) == null ? "登录已失效，请重新登录" : "没有这场考试");
            return json(o);
        }
        Map<String, String> given = answers(r);
        JsonArray data = new JsonArray();
        double grade = 0;
        int answered = 0;
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = find(seed.getAsJsonArray("questions"), "questionId", str(e, "questionId"));
            String answer = given.getOrDefault(str(q, "questionId"), "");
            int result = answer.isEmpty() ? 2 : right(answer, q) ? 1 : 0;
            if (result == 1) grade += Double.parseDouble(str(e, "score"));
            if (result == 1) wrong.getOrDefault(r.p("userAccount"), new HashMap<>()).remove(str(q, "questionId"));
            else wrong.computeIfAbsent(r.p("userAccount"), k -> new ConcurrentHashMap<>()).put(str(q, "questionId"), answer);
            if (result != 2) answered++;
            JsonObject d = new JsonObject();
            d.addProperty("answer", str(q, "answerNo"));
            d.addProperty("questionID", str(q, "questionId"));
            d.addProperty("result", result);
            d.addProperty("userAnswer", answer);
            data.add(d);
        }
        JsonObject record = new JsonObject();
        record.addProperty("userAccount", r.p("userAccount"));
        record.addProperty("examId", number(exam, "id"));
        record.addProperty("examName", str(exam, "examName"));
        record.addProperty("examResultScore", grade);
        record.addProperty("isPass", grade >= number(exam, "examPassScore") ? 1 : 0);
        record.addProperty("commitTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        examRecords.add(record);
        o.addProperty("answerNum", answered);
        o.addProperty("code", 200);
        o.add("data", data);
        o.addProperty("isShowAnalysis", true);
        o.addProperty("message", "交卷成功，本次成绩：" + (grade == Math.floor(grade) ? String.valueOf((long) grade) : String.valueOf(grade)));
        return json(o);
    }

    /**
     * {rows: [...]}: the user's wrong questions of questionType, options in their own order (itemNo "A,B,..."), the key
     * (answerNo) and the user's answer (userselect: letters separated by ";", a judge question "A" right / "B" wrong,
     * "" not answered).
     */
    private Reply wrongQuestions(Req r) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, String> w : wrong.getOrDefault(r.p("userAccount"), Map.of()).entrySet()) {
            JsonObject q = find(seed.getAsJsonArray("questions"), "questionId", w.getKey());
            if (!str(q, "type").equals(r.p("questionType"))) continue;
            JsonObject row = pick(q, "questionId", "content", "options", "answerNo", "courseTitle");
            row.addProperty("id", w.getKey());
            row.addProperty("itemNo", String.join(",", itemNo(q, 0)));
            String given = w.getValue();
            row.addProperty("userselect", given.isEmpty() ? "" : "3".equals(str(q, "type")) ? ("1".equals(given) ? "A" : "B")
                    : String.join(";", given.replaceAll("[^A-Z]", "").split("")));
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        return json(o);
    }

    /** The posted userAnswer, JSON [{questionId, answerNo}], as questionId -> answerNo. */
    private static Map<String, String> answers(Req r) {
        Map<String, String> given = new HashMap<>();
        for (JsonElement a : JsonParser.parseString(r.p("userAnswer") == null ? "[]" : r.p("userAnswer")).getAsJsonArray())
            given.put(str(a, "questionId"), str(a, "answerNo"));
        return given;
    }

    /** An answer is right when it holds all the key's letters of question q and no other. */
    private static boolean right(String answer, JsonObject q) {
        return sorted(answer).equals(sorted(str(q, "answerNo")));
    }

    /** The letters of an answer, without separators, in order. */
    private static String sorted(String answer) {
        char[] c = answer.replaceAll("[^A-Z0-9]", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    // ---- courses ----

    /**
     * The courses of the user's domain (a course's domainCode is a prefix of it) open to the rank (no ranks: all), of
     * courseClassify (12 required, 11 elective) when given (not empty), as {"rows": [...]}, each with its courseware count and
     * period and what the user has studied of it (the seed's studies).
     */
    private Reply courseList(Req r) {
        String domain = r.p("domainCode") == null ? "" : r.p("domainCode");
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray ranks = c.getAsJsonArray("ranks");
            if (!domain.startsWith(str(c, "domainCode")) || r.p("courseClassify") != null && !r.p("courseClassify").isEmpty() && !str(c, "courseClassify").equals(r.p("courseClassify"))
                    || !ranks.isEmpty() && !ranks.contains(new JsonPrimitive(r.p("rankId") == null ? "" : r.p("rankId")))) continue;
            JsonObject row = c.deepCopy();
            row.remove("ranks");
            row.remove("coursewares");
            row.addProperty("targetDomainCode", str(c, "domainCode"));
            row.addProperty("rankIds", ranks.toString());
            row.addProperty("courseWareCount", c.getAsJsonArray("coursewares").size());
            JsonObject study = null; // what the user studied of it
            for (JsonElement s : seed.getAsJsonArray("studies"))
                if (str(s, "userAccount").equals(r.p("userAccount")) && str(s, "courseId").equals(str(c, "courseId"))) study = s.getAsJsonObject();
            row.addProperty("isLearned", study == null ? 0 : 1);
            row.addProperty("studyCourseWareCount", study == null ? 0 : number(study, "studyCourseWareCount"));
            row.addProperty("studyCoursePeriodCount", study == null ? 0.0 : study.get("studyCoursePeriodCount").getAsDouble());
            rows.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("rows", rows);
        return json(o);
    }

    /**
     * courseId: the coursewares of the course, in order, each with the user's study state (1 begun: the user has
     * opened it here or in getcoursecontent, else 0; no request tells that a courseware is done, so never 2);
     * coursewareId: that one courseware with its text (couresWareDiscription), as one JSON object.
     */
    private Reply courseWares(Req r) {
        JsonArray wares = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement w : c.getAsJsonArray("coursewares")) {
                JsonObject ware = w.getAsJsonObject();
                if (str(ware, "coursewareId").equals(r.p("coursewareId"))) {
                    if (r.p("userAccount") != null) opened.add(r.p("userAccount") + "|" + r.p("coursewareId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("courseId", c.get("courseId").getAsInt());
                    o.addProperty("coursewareId", Integer.parseInt(str(ware, "coursewareId")));
                    o.addProperty("courseWareType", Integer.parseInt(str(ware, "type")));
                    o.addProperty("courseWareTemplate", 1);
                    o.addProperty("courseWareName", str(ware, "courseWareName"));
                    o.addProperty("couresWareDiscription", str(ware, "content"));
                    o.addProperty("userAccount", r.p("userAccount") == null ? "" : r.p("userAccount"));
                if (ware.has("file")) o.addProperty("resourceUrl", r.base + "/files/" + str(ware, "file"));
                    return json(o);
                }
                if (!str(c, "courseId").equals(r.p("courseId"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("coursewareId", str(ware, "coursewareId"));
                row.addProperty("courseWareName", str(ware, "courseWareName"));
                row.addProperty("courseWareType", str(ware, "type"));
                row.addProperty("lecturer", str(c, "creator"));
                row.addProperty("courseWarePeroid", str(ware, "period"));
                row.addProperty("publishDate", str(c, "publicTime").substring(0, 10));
                row.addProperty("courseWareStuts", opened.contains(r.p("userAccount") + "|" + str(ware, "coursewareId")) ? 1 : 0);
                wares.add(row);
            }
        }
        return r.p("coursewareId") != null ? text(404, "no such courseware\n") : json(wares);
    }

    // ---- reader (branch reader) ----

    /**
     * coursewareId: one courseware with its pictures (seed "pictures": file, text) as courseWarePicData, each
     * {coursewareDiscripition, resourceUrl} with the picture served under /files/, as one JSON object.
     */
    private Reply courseContent(Req r) {
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement w : c.getAsJsonArray("coursewares")) {
                JsonObject ware = w.getAsJsonObject();
                if (!str(ware, "coursewareId").equals(r.p("coursewareId"))) continue;
                if (r.p("userAccount") != null) opened.add(r.p("userAccount") + "|" + r.p("coursewareId"));
                JsonObject o = new JsonObject();
                o.addProperty("courseId", c.get("courseId").getAsInt());
                o.addProperty("coursewareId", Integer.parseInt(str(ware, "coursewareId")));
                o.addProperty("courseWareType", Integer.parseInt(str(ware, "type")));
                o.addProperty("courseWareTemplate", 1);
                o.addProperty("courseWareName", str(ware, "courseWareName"));
                o.addProperty("couresWareDiscription", str(ware, "content"));
                o.addProperty("userAccount", r.p("userAccount") == null ? "" : r.p("userAccount"));
                if (ware.has("file")) o.addProperty("resourceUrl", r.base + "/files/" + str(ware, "file"));
                JsonArray pics = new JsonArray();
                if (ware.has("pictures")) for (JsonElement p : ware.getAsJsonArray("pictures")) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("coursewareDiscripition", str(p, "text"));
                    pic.addProperty("resourceUrl", r.base + "/files/" + str(p, "file"));
                    pics.add(pic);
                }
                o.add("courseWarePicData", pics);
                return json(o);
            }
        }
        return text(404, "no such courseware\n");
    }

    // ---- end reader ----

    // ---- points ranking (branch joins) ----

    /**
     * The ranking of the users of userAccount's domain by their total points (the kinds summed, as in getpoint), most
     * first: code "200", endTime (now), user (JSON text: the asker's row) and userAccounts
     * (JSON text: the first "pages" rows of userName, imageUrl, pointScore, ranking).
     */
    private Reply pointRanking(Req r) {
        JsonObject me = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
        if (me == null) return json(result(404, "没有这个用户", null));
        List<JsonObject> unit = new ArrayList<>();
        for (JsonObject u : users.values()) if (str(u, "domainCode").equals(str(me, "domainCode"))) unit.add(u);
        unit.sort(Comparator.comparingInt((JsonObject u) -> -total(u)).thenComparing(u -> str(u, "userAccount")));
        JsonArray rows = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < unit.size(); i++) {
            JsonObject row = pick(unit.get(i), "userName", "imageUrl");
            row.addProperty("pointScore", total(unit.get(i)));
            row.addProperty("ranking", i + 1);
            if (i < r.num("pages", 10)) rows.add(row);
            if (unit.get(i) == me) mine = row;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.addProperty("endTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        o.addProperty("user", GSON.toJson(mine));
        o.addProperty("userAccounts", GSON.toJson(rows));
        return json(o);
    }

    private static int total(JsonObject u) {
        int sum = 0;
        for (String k : POINT_KINDS) sum += number(u, k);
        return sum;
    }

    // ---- end points ranking ----

    // ---- the "my" page records ----

    /**
     * The user's notes, newest first, grouped by course and then by courseware (a course's first courseware and its
     * first note are the newest); 15 courses a page, total = the number of courses. courseId, when given, picks one course.
     */
    private Reply userNotes(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : notes)
            if (str(n, "userAccount").equals(r.p("userAccount")) && (r.p("courseId") == null || str(n, "courseId").equals(r.p("courseId")))) mine.add(n);
        mine.sort(Comparator.comparing((JsonObject n) -> str(n, "createTime")).reversed());
        Map<String, Map<String, JsonArray>> courses = new LinkedHashMap<>(); // courseId -> courseWareId -> notes
        for (JsonObject n : mine) {
            JsonObject note = pick(n, "noteId", "noteContent", "createTime");
            courses.computeIfAbsent(str(n, "courseId"), k -> new LinkedHashMap<>()).computeIfAbsent(str(n, "courseWareId"), k -> new JsonArray()).add(note);
        }
        JsonArray data = new JsonArray();
        int from = (Math.max(r.num("page", 1), 1) - 1) * 15, i = 0;
        for (Map.Entry<String, Map<String, JsonArray>> c : courses.entrySet()) {
            if (i++ < from || data.size() >= 15) continue;
            JsonObject course = new JsonObject(), first = find(notes, "courseId", c.getKey());
            course.addProperty("courseId", c.getKey());
            course.addProperty("courseName", str(first, "courseName"));
            JsonArray wares = new JsonArray();
            int count = 0;
            for (Map.Entry<String, JsonArray> w : c.getValue().entrySet()) {
                JsonObject ware = new JsonObject();
                ware.addProperty("courseWareId", w.getKey());
                ware.addProperty("courseWareName", str(find(notes, "courseWareId", w.getKey()), "courseWareName"));
                ware.addProperty("courseWareNoteCount", String.valueOf(w.getValue().size()));
                ware.add("courseWareNotes", w.getValue());
                wares.add(ware);
                count += w.getValue().size();
            }
            course.addProperty("courseNoteCount", String.valueOf(count));
            course.add("courseNotes", wares);
            data.add(course);
        }
        JsonObject o = result(200, "", data);
        o.addProperty("total", String.valueOf(courses.size()));
        return json(o);
    }

    private int firstPracticeYear() {
        int first = LocalDate.now().getYear();
        for (JsonElement p : seed.getAsJsonObject("attendance").getAsJsonArray("practices"))
            first = Math.min(first, Integer.parseInt(str(p, "time").substring(0, 4)));
        return first;
    }

    /**
     * The four quarters of practiceYears for userAccount: month = year + quarter, praCount = the user's practices of
     * the attendance course in the quarter, status 1 when it reaches timesPerQuarter, else 0 for a past quarter, 4 for
     * the current one and -1 for one to come; isCurQuarter 1 for the current quarter (the only one open to practise).
     */
    private Reply attendance(Req r) {
        JsonObject att = seed.getAsJsonObject("attendance");
        int year = r.num("practiceYears", LocalDate.now().getYear()), need = att.get("timesPerQuarter").getAsInt();
        int now = LocalDate.now().getYear() * 4 + (LocalDate.now().getMonthValue() - 1) / 3;
        JsonArray quarters = new JsonArray();
        for (int q = 1; q <= 4; q++) {
            int count = 0;
            for (JsonElement p : att.getAsJsonArray("practices")) {
                String t = str(p, "time");
                if (str(p, "userAccount").equals(r.p("userAccount")) && t.startsWith(year + "-")
                        && (Integer.parseInt(t.substring(5, 7)) - 1) / 3 + 1 == q) count++;
            }
            int at = year * 4 + q - 1;
            JsonObject o = new JsonObject();
            o.addProperty("month", year + "" + q);
            o.addProperty("status", count >= need ? 1 : at < now ? 0 : at == now ? 4 : -1);
            o.addProperty("praCount", count);
            o.addProperty("isCurQuarter", at == now ? 1 : 0);
            o.add("courseId", att.get("courseId"));
            quarters.add(o);
        }
        return json(result(200, "", quarters));
    }

    // ---- practice ----

    /**
     * Text: line 1 the course id, line 2 the number of its practices, then each practice "paperId_title_type" (type 1:
     * random series) with an empty line between two; "-1" for a course without practices (the callers read practice n
     * at line 2n + 3 and count the lines over two).
     */
    private Reply courseStudy(Req r) {
        List<String> rows = new ArrayList<>();
        for (JsonElement p : seed.getAsJsonArray("practices"))
            if (str(p, "courseId").equals(r.p("courseId"))) rows.add(str(p, "paperId") + "_" + str(p, "title") + "_" + str(p, "type"));
        return rows.isEmpty() ? text(200, "-1\r\n") : text(200, r.p("courseId") + "\r\n" + rows.size() + "\r\n" + String.join("\r\n\r\n", rows) + "\r\n");
    }

    /**
     * A practice handed in: paperId, series "n_answer", POST userAccount, ssid, userAnswer (as for an exam). Scores the
     * answers against the key and stores the practice (one of the attendance course counts for the quarter); answers
     * text: line 1 the paper id, line 2 the series, line 3 the key, JSON [{questionId, answerNo, score}] in the paper's order.
     */
    private Reply practiceKey(Req r) {
        JsonObject paper = find(seed.getAsJsonArray("papers"), "paperId", r.p("paperId"));
        if (sessionUser(r) == null || paper == null || r.p("series") == null || !r.p("series").endsWith("_answer"))
            return text(200, sessionUser(r) == null ? "-1\r\n" : "\r\n");
        Map<String, String> given = answers(r);
        JsonArray key = new JsonArray();
        double grade = 0;
        int right = 0;
        for (JsonElement e : paper.getAsJsonArray("questions")) {
            JsonObject q = find(seed.getAsJsonArray("questions"), "questionId", str(e, "questionId"));
            String answer = given.getOrDefault(str(q, "questionId"), "");
            if (!answer.isEmpty() && right(answer, q)) {
                grade += Double.parseDouble(str(e, "score"));
                right++;
            }
            JsonObject k = new JsonObject();
            k.addProperty("questionId", str(q, "questionId"));
            k.addProperty("answerNo", str(q, "answerNo"));
            k.addProperty("score", str(e, "score"));
            key.add(k);
        }
        String now = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        JsonObject record = new JsonObject();
        record.addProperty("userAccount", r.p("userAccount"));
        record.addProperty("paperId", r.p("paperId"));
        record.addProperty("userAnswer", r.p("userAnswer"));
        record.addProperty("score", grade);
        record.addProperty("right", right);
        record.addProperty("commitTime", now);
        practiceRecords.add(record);
        JsonObject att = seed.getAsJsonObject("attendance");
        for (JsonElement p : seed.getAsJsonArray("practices")) {
            if (!str(p, "paperId").equals(r.p("paperId")) || !str(p, "courseId").equals(str(att, "courseId"))) continue;
            JsonObject held = new JsonObject();
            held.addProperty("userAccount", r.p("userAccount"));
            held.addProperty("time", now);
            att.getAsJsonArray("practices").add(held);
            break;
        }
        return text(200, r.p("paperId") + "\r\n" + r.p("series").replace("_answer", "") + "\r\n" + GSON.toJson(key) + "\r\n");
    }



    // ---- certificates (branch cert) ----
    // An exam grants a certificate when its examDiplomaId names an entry of the seed's "diplomas" (diplomaName, levelName);
    // a user holds one for each such exam of its domain that one of its recorded papers (examRecords: the seed's and
    // those handed in) passed, with the best passing score.

    /** The user's certificates (MyCertificateItemBean rows) for the exams of domain (null: of any domain), newest first. */
    private List<JsonObject> certificates(String account, String domain) {
        JsonObject u = users.get(account == null ? "" : account);
        Map<Integer, JsonObject> best = new LinkedHashMap<>(); // examId -> best passed record
        for (JsonObject t : examRecords) {
            if (u == null || !str(t, "userAccount").equals(account) || !t.has("examId") || number(t, "isPass") != 1) continue;
            JsonObject b = best.get(number(t, "examId"));
            if (b == null || t.get("examResultScore").getAsDouble() > b.get("examResultScore").getAsDouble()) best.put(number(t, "examId"), t);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : best.values()) {
            JsonObject exam = find(seed.getAsJsonArray("exams"), "id", String.valueOf(number(t, "examId")));
            JsonObject diploma = exam == null ? null : find(seed.getAsJsonArray("diplomas"), "examDiplomaId", str(exam, "examDiplomaId"));
            if (diploma == null || domain != null && !domain.startsWith(str(exam, "domainCode"))) continue;
            JsonObject c = pick(diploma, "diplomaName", "examDiplomaId", "levelName");
            c.addProperty("diplomaPicturePath", "{base}/ess/service/mydiploma/myDiplomaAo!doViewDiploma.do?userAccount="
                    + URLEncoder.encode(account, UTF_8) + "&examId=" + str(exam, "id"));
            c.addProperty("examBeginTime", str(exam, "examBeginTime"));
            c.addProperty("examName", str(exam, "examName"));
            double score = t.get("examResultScore").getAsDouble();
            c.addProperty("examResultScore", score == Math.floor(score) ? String.valueOf((long) score) : String.valueOf(score));
            c.addProperty("examid", str(exam, "id"));
            c.addProperty("userName", str(u, "userName"));
            c.addProperty("commitTime", str(t, "commitTime"));
            rows.add(c);
        }
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "commitTime")).reversed());
        rows.forEach(c -> c.remove("commitTime"));
        return rows;
    }

    /**
     * The certificate of examId for userAccount as a PNG (a generated picture in the colours of its level) whose iTXt
     * "Description" holds its text: holder, exam, score, certificate and level; 404 without such a certificate.
     */
    private Reply certificateImage(Req r) throws IOException {
        JsonObject c = null;
        for (JsonObject x : certificates(r.p("userAccount"), null)) if (str(x, "examid").equals(r.p("examId"))) c = x;
        if (c == null) return text(404, "没有这张证书\n");
        byte[] png = png(480, 340, 0xB22222, "合格".equals(str(c, "levelName")) ? 0xF2C230 : 0xC0C0C0);
        String words = str(c, "userName") + "：" + str(c, "examName") + " " + str(c, "examResultScore") + "分，"
                + str(c, "diplomaName") + "（" + str(c, "levelName") + "）";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(png, 0, png.length - 12); // all but IEND
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.write("Description".getBytes(ISO_8859_1));
        text.write(new byte[] {0, 0, 0, 0, 0}); // keyword end, not compressed, method, no language tag, no translated keyword
        text.write(words.getBytes(UTF_8));
        chunk(out, "iTXt", text.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /**
     * The study-period reminder of the user's nearest domain ("periodReminds": needPeriod a year, deadline MM-dd): due
     * while the user's study points (spoint, its periods) are below needPeriod; then {code 200, msg} (the app shows msg),
     * else 404 (the app shows nothing).
     */
    private Reply periodRemind(Req r) {
        JsonObject u = users.get(r.p("userAccount") == null ? "" : r.p("userAccount"));
        JsonObject remind = u == null ? null : ofDomain(seed.getAsJsonArray("periodReminds"), str(u, "domainCode"));
        if (remind == null || number(u, "spoint") >= number(remind, "needPeriod")) return text(404, "没有学时提醒\n");
        int need = number(remind, "needPeriod"), have = number(u, "spoint");
        return json(result(200, String.format("%s，您本年度已完成%d学时，还差%d学时（共需%d学时），请于%d-%s前完成学习。",
                str(u, "userName"), have, need - have, need, LocalDate.now().getYear(), str(remind, "deadline")), null));
    }

    // ---- files: pictures, pages, the update package ----

    private Reply file(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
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

    // ---- courseware files (branch core-rest) ----

    /** A PDF of n pages, each showing its number (plain objects, an xref table), titled title. */
    static byte[] pdf(String title, int n) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 1; i <= n; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (Page " + i + " / " + n + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (3 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.add("<< /Title (" + title + ") >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info ").append(objects.size())
                .append(" 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(ISO_8859_1);
    }

    /** An MP4 file of that length with no tracks: the file type (ftyp) and the movie header (moov, mvhd: 1000 units a second). */
    static byte[] mp4(int seconds) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(20);
        d.writeBytes("ftypisom");
        d.writeInt(512);
        d.writeBytes("isom");
        d.writeInt(8 + 108);
        d.writeBytes("moov");
        d.writeInt(108);
        d.writeBytes("mvhd");
        d.write(new byte[12]); // version 0, flags, creation and modification times
        d.writeInt(1000);
        d.writeInt(seconds * 1000);
        d.writeInt(0x00010000); // rate 1.0
        d.writeShort(0x0100); // volume 1.0
        d.write(new byte[10]);
        for (int v : new int[] {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) d.writeInt(v); // unity matrix
        d.write(new byte[24]);
        d.writeInt(1); // next track id
        return out.toByteArray();
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            URI uri = ex.getRequestURI(); // a path like "//a/b" reads as host "a" to URI: take the text as sent
            String raw = uri.getScheme() == null ? uri.toString() : uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            if (raw.chars().anyMatch(c -> c > 127) && raw.chars().allMatch(c -> c < 256)) raw = new String(raw.getBytes(ISO_8859_1), UTF_8); // unescaped UTF-8, read as Latin-1
            int q = raw.indexOf('?');
            r.path = decode((q < 0 ? raw : raw.substring(0, q)).replace("+", "%2B")).replaceAll("/+", "/");
            parse(q < 0 ? null : raw.substring(q + 1), r.params);
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded")))
                parse(new String(body, UTF_8), r.params);
            else if (body.length > 0 && type.startsWith("multipart/form-data")) multipart(body, type, r);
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

    /** A multipart/form-data body: parts with a filename go to files, the others to params. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String content = part.substring(head + 4);
            byte[] bytes = (content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content).getBytes(ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) r.files.put(name.group(1), bytes);
            else r.params.put(name.group(1), new String(bytes, UTF_8));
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

    /** The area of that code anywhere in the tree, or null. */
    private static JsonObject findArea(JsonArray areas, String code) {
        for (JsonElement a : areas) {
            JsonObject found = code.equals(str(a, "areaCode")) ? a.getAsJsonObject() : findArea(a.getAsJsonObject().getAsJsonArray("children"), code);
            if (found != null) return found;
        }
        return null;
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : items) if (value.equals(str(e, key))) return e.getAsJsonObject();
        return null;
    }

    /** The points that the user's last practice, not counted before, earned by its score under the rule's exevald ("score,points;..."). */
    private int practicePoints(JsonObject u) {
        JsonObject rule = ruleOf(str(u, "domainCode"));
        JsonObject last = null;
        synchronized (practiceRecords) {
            for (JsonObject p : practiceRecords) if (str(p, "userAccount").equals(str(u, "userAccount"))) last = p;
            if (rule == null || last == null || last.has("counted")) return 0;
            last.addProperty("counted", true);
        }
        int points = 0, best = -1;
        for (String step : str(rule, "exevald").split(";")) {
            String[] v = step.split(",");
            int at = Integer.parseInt(v[0].trim());
            if (last.get("score").getAsDouble() >= at && at > best) {
                best = at;
                points = Integer.parseInt(v[1].trim());
            }
        }
        return points;
    }

    // ---- home feed (branch wangkai) ----

    /**
     * fzsdService!doGetNewsList.do: moduleType "hotTitle" lists the hot words; "headlines" the headline news;
     * otherwise the news of categoryId (0 or none: all) whose title holds keyword (marked in a font tag), as
     * page (from 1) of pageSize, with the count of all matches as total.
     */
    private Reply fzsdNews(Req r) {
        String module = r.p("moduleType") == null ? "" : r.p("moduleType");
        if (module.equals("hotTitle")) return json(result(200, "", seed.get("hotTitles")));
        String keyword = r.p("keyword") == null ? "" : r.p("keyword");
        int category = r.num("categoryId", 0);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("fzsdNews")) {
            JsonObject n = e.getAsJsonObject();
            boolean match = module.equals("headlines") ? n.has("headline")
                    : (category == 0 || category == n.get("categoryId").getAsInt()) && str(n, "title").contains(keyword);
            if (!match) continue;
            JsonObject row = pick(n, "id", "title", "completeTitle", "subTitle", "coverImage", "imagePosition", "updateTime", "bianji");
            if (!keyword.isEmpty()) row.addProperty("title", str(n, "title").replace(keyword, "<font style=\"color:#E60012\">" + keyword + "</font>"));
            hits.add(row);
        }
        int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("pageSize", 10));
        JsonArray rows = new JsonArray();
        hits.stream().skip((long) (page - 1) * size).limit(size).forEach(rows::add);
        JsonObject o = result(200, "", rows);
        o.addProperty("total", hits.size());
        return json(o);
    }

    // ---- register (branch wangkai2) ----

    /** A code for a phone no user has, "sent" by printing it; lastCode reads it. */
    private Reply registerCode(Req r) {
        String phone = number(r.p("userPhone"));
        if (!phone.matches("1[3-9]\\d{9}")) return json(result(500, "手机号格式错误", null));
        if (findUser(phone) != null) return json(result(500, "手机号已经被注册", null));
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("code for " + phone + " (register): " + code);
        return json(result(200, "发送成功", null));
    }

    /**
     * A multipart POST with the fields in the query: once validateCode checked the phone's code (serviceType mbrrg),
     * stores a user (a seed user's fields, emptied, then the given ones) whose account is the phone, bound to it, with
     * the unit, area and rank named by their codes and the picture (part "file") served under /files/.
     */
    private Reply register(Req r) {
        String phone = number(r.p("userPhone")), pw = r.p("userPassword");
        JsonObject domain = findDomain(seed.getAsJsonArray("domains"), r.p("domainCode"));
        String fail = r.p("userName") == null || r.p("userName").isBlank() ? "姓名不能为空"
                : domain == null ? "请选择所在单位" : pw == null || pw.isEmpty() ? "密码不能为空"
                : findUser(phone) != null ? "手机号已经被注册"
                : !verified.remove("mbrrg|" + phone) ? "请先获取并输入验证码" : null;
        if (fail != null) return json(result(500, fail, null));
        JsonObject u = seed.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
        for (String k : new ArrayList<>(u.keySet())) {
            if (u.get(k).getAsJsonPrimitive().isNumber()) u.addProperty(k, 0);
            else u.addProperty(k, k.endsWith("point") ? "0" : "");
        }
        JsonObject area = findArea(seed.getAsJsonArray("areas"), r.p("areaCode") == null ? "" : r.p("areaCode"));
        JsonObject rank = find(seed.getAsJsonArray("ranks"), "id", r.p("rankId"));
        String id = String.valueOf(2001 + users.size());
        for (String k : new String[] {"userName", "userSex", "userIdCard", "areaCode", "domainCode", "rankId"}) u.addProperty(k, r.p(k) == null ? "" : r.p(k).trim());
        u.addProperty("id", id);
        u.addProperty("userAccount", phone);
        u.addProperty("userPhone", phone);
        u.addProperty("userBindingType", "1");
        u.addProperty("userType", "1");
        u.addProperty("roleId", "2");
        u.addProperty("lockFlag", "0");
        u.addProperty("domainName", str(domain, "label"));
        u.addProperty("areaName", area == null ? "" : str(area, "areaName"));
        u.addProperty("rankName", rank == null ? "" : str(rank, "rankName"));
        u.addProperty("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        setPassword(u, pw); // the password and its level
        byte[] img = r.files.get("file");
        if (img != null && img.length > 0) {
            boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
            String name = "avatar-" + id + (png ? ".png" : ".jpg");
            uploads.put(name, new Reply(200, png ? "image/png" : "image/jpeg", img));
            u.addProperty("imageUrl", "{base}/files/" + name);
        }
        users.put(phone, u);
        return json(result(200, "注册成功", null));
    }

    /** The unit of that code (value) anywhere in the tree, or null. */
    private static JsonObject findDomain(JsonArray domains, String code) {
        for (JsonElement d : domains) {
            JsonObject found = str(d, "value").equals(code) ? d.getAsJsonObject() : findDomain(d.getAsJsonObject().getAsJsonArray("children"), code);
            if (found != null) return found;
        }
        return null;
    }
}
