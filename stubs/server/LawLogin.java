// The law-service module's start, login and register (branch law-login), part of LawServer: the feature switch,
// the lead page and the update answer of the module's start; login by password, a user's details (a lawyer's with
// the income of its bills), the interests and a user's choice of them; the SMS codes of register and of the
// password reset ("sent" by printing them, lastCode reads them), login by code, the new user stored, and the
// password reset.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.YearMonth;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import static server.LawServer.envelope;
import static server.LawServer.fail;
import static server.LawServer.json;
import static server.LawServer.notSignedIn;
import static server.LawServer.ok;

public final class LawLogin {
    private final LawServer law;
    private final Map<String, String> codes = new ConcurrentHashMap<>(); // phone -> code sent to it
    private final JsonArray bills;

    LawLogin(LawServer law, JsonObject seed, Map<String, StandInServer.Route> routes) {
        this.law = law;
        this.bills = seed.getAsJsonArray("lawBills");
        // the start: the feature switch ("0" hides the lawyer tab), the lead page, the update (none for the current version)
        routes.put("/bss/service/systemService!doGetSwitch.do", r -> ok(seed.get("lawSwitch")));
        routes.put("/bss/service/systemService!getLoginLeadPage.do", r -> ok(seed.get("lawLeadPage")));
        routes.put("/bss/service/systemService!doGetUpdateMessage.do", r -> update(seed.getAsJsonObject("lawVersion"), r.p("version")));
        // log in: by password (account or phone), the user's details (status 1: locked), the interests, the user's choice
        routes.put("/bss/service/userService!userLogin.do", this::login);
        routes.put("/bss/service/userService!getUserDetail.do", r -> law.user(r) == null ? notSignedIn() : ok(out(law.user(r))));
        routes.put("/bss/service/userService!doGetInterest.do", r -> {
            JsonObject o = envelope(200, "成功");
            o.add("data", seed.get("lawInterests"));
            return json(o);
        });
        routes.put("/bss/service/userService!doUpdateInterest.do", this::chooseInterests);
        // register: a name or phone taken, the SMS code sent and checked, login by code (302: no user has the phone), the new user
        routes.put("/bss/service/userService!userValidateAccount.do", r -> ok(new JsonPrimitive(find(r.p("userAccount")) != null)));
        routes.put("/bss/service/userService!userSendMsg.do", this::sendCode);
        routes.put("/bss/service/userService!userValidateCode.do",
                r -> sent(r.p("contactWay"), r.p("code")) ? ok(new JsonPrimitive(true)) : fail(500, "验证码错误"));
        routes.put("/bss/service/userService!loginByMobileCode.do", this::loginByCode);
        routes.put("/bss/service/userService!userRegister.do", this::register);
        // the forgotten password: a new one, with the code sent to the user's phone
        routes.put("/bss/service/userService!userUpdatePassword.do", this::resetPassword);
    }

    /** The last code sent to the phone and not yet used, or null. */
    public String lastCode(String phone) { return codes.get(phone); }

    private StandInServer.Reply update(JsonObject latest, String version) {
        String[] have = String.valueOf(version).split("\\."), max = latest.get("maxVersion").getAsString().split("\\.");
        for (int i = 0; i < max.length; i++) {
            int a = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0, b = Integer.parseInt(max[i]);
            if (a != b) return a < b ? ok(latest) : fail(201, "已是最新版本");
        }
        return fail(201, "已是最新版本");
    }

    private StandInServer.Reply login(StandInServer.Req r) {
        JsonObject u = find(r.p("username"));
        if (u == null || !u.get("password").getAsString().equals(r.p("password"))) return fail(500, "用户名或密码错误");
        law.newSession(u);
        return ok(out(u));
    }

    private StandInServer.Reply chooseInterests(StandInServer.Req r) {
        JsonObject u = law.user(r);
        if (u == null) return notSignedIn();
        JsonArray chosen = new JsonArray();
        for (String id : r.p("interestIds").split(",")) {
            if (id.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("interestId", id);
            chosen.add(o);
        }
        u.add("interest", chosen);
        return ok(null);
    }

    private StandInServer.Reply sendCode(StandInServer.Req r) {
        String phone = r.p("contactWay");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) return fail(500, "请输入正确的手机号");
        if ("1".equals(r.p("type")) && find(phone) == null) return fail(500, "该手机号未注册");
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("law code for " + phone + ": " + code);
        return ok(null);
    }

    private boolean sent(String phone, String code) { return phone != null && code != null && code.equals(codes.get(phone)); }

    private StandInServer.Reply loginByCode(StandInServer.Req r) {
        String phone = r.p("mobile");
        if (!sent(phone, r.p("code"))) return fail(500, "验证码错误");
        JsonObject u = null;
        for (JsonObject o : law.users().values()) if (phone.equals(str(o, "userPhone"))) u = o;
        if (u == null) return fail(302, "该手机号未注册");
        codes.remove(phone);
        law.newSession(u);
        return ok(out(u));
    }

    private StandInServer.Reply register(StandInServer.Req r) {
        String name = r.p("username"), phone = r.p("userPhone");
        if (!sent(phone, r.p("code"))) return fail(500, "验证码错误");
        if (find(name) != null || find(phone) != null) return fail(500, "该用户名或手机号已注册");
        JsonObject u = new JsonObject();
        u.addProperty("userAccount", name);
        u.addProperty("password", r.p("password"));
        u.addProperty("userPhone", phone);
        u.addProperty("nickName", r.p("nickName") == null || r.p("nickName").isEmpty() ? name : r.p("nickName"));
        u.addProperty("imageUrl", r.p("imageUrl"));
        u.addProperty("roleId", 1);
        u.addProperty("userType", 1);
        u.addProperty("status", 0);
        u.add("interest", new JsonArray());
        law.users().put(name, u);
        codes.remove(phone);
        law.newSession(u);
        return ok(out(u));
    }

    private StandInServer.Reply resetPassword(StandInServer.Req r) {
        JsonObject u = find(r.p("userAccount"));
        if (u == null || !sent(str(u, "userPhone"), r.p("code"))) return fail(500, "验证码错误");
        codes.remove(str(u, "userPhone"));
        u.addProperty("password", r.p("newPassword"));
        return json(envelope(200, "密码已重置，请登录"));
    }

    /** The stored user whose account or phone is the given name, or null. */
    private JsonObject find(String name) {
        for (JsonObject u : law.users().values()) if (str(u, "userAccount").equals(name) || str(u, "userPhone").equals(name)) return u;
        return null;
    }

    /**
     * The user as the app gets it: without the password; a lawyer's totalIncome and monthIncome are the sums of
     * the lawyer's bills (seed lawBills), all of them and those of the current month.
     */
    private JsonObject out(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        if ("2".equals(str(o, "roleId"))) {
            double total = 0, month = 0;
            String thisMonth = YearMonth.now().toString();
            for (JsonElement e : bills) {
                JsonObject bill = e.getAsJsonObject();
                if (!str(bill, "userAccount").equals(str(o, "userAccount"))) continue;
                double amount = Double.parseDouble(str(bill, "amount"));
                total += amount;
                if (str(bill, "createTime").startsWith(thisMonth)) month += amount;
            }
            o.addProperty("totalIncome", total);
            o.addProperty("monthIncome", month);
        }
        return o;
    }

    private static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }
}
