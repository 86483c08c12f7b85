/*
 * Server stand-in, settings and account area: binding and unbinding sign-ins to the signed-in
 * profile (/v2/Signup/Bind from BindingSettingsActivity, AddPhoneActivity, ChangePhoneActivity;
 * /Signup/UnBind), feedback (/Feedback from FeedbackDescriptionActivity), reports of posts and
 * replies (/Feedback/Report from DetailActivity: Type 0 to 3, the reason's row) and body records
 * (/Body/Add, /Body/Del from adapter/BodyRecordDataAdapter; one record of a type a day, a second
 * one on the same day replaces its value, as the app's list does; /v2/Body/Add from
 * SideQuestionnaireActivity keeps each of its History records so, on its Date, and answers
 * them; each body record kept or deleted is logged in the action log, MainArea, type 2).
 * Profile changes, passwords and
 * sign-out are the accounts area's (Accounts). Both bind calls answer with the profile's binds
 * (model/ListBindsBean). Codes: 1 no session, 2 missing account, 3 account bound to another
 * profile, 4 no such record or the last sign-in, 468 wrong SMS code.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Settings {

    /** Every feedback sent, oldest first (the body the app sent, with ProfileId and CreateDate). */
    public static final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    /** Every report sent, oldest first (the body the app sent, with ProfileId and CreateDate). */
    public static final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    /** Body records of every profile (model/BodyBean keys). */
    public static final List<JsonObject> bodies = new CopyOnWriteArrayList<>();
    private static int nextBodyId = 1;

    static void register(StandInServer s) {
        s.on("/v2/Signup/Bind", Settings::bind);
        s.on("/Signup/UnBind", Settings::unbind);
        s.on("/Feedback", Settings::feedback);
        s.on("/Feedback/Report", Settings::report);
        s.on("/Body/Add", Settings::addBody);
        s.on("/v2/Body/Add", Settings::addBodies);
        s.on("/Body/Del", Settings::deleteBody);
    }

    private static synchronized Object bind(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        JsonObject b = r.json();
        String accountId = str(b, "AccountId");
        String type = str(b, "Type");
        String zone = str(b, "ZoneCode");
        if (accountId.isEmpty() || type.isEmpty()) throw new StandInServer.Failure(2, "account is required");
        String code = str(b, "VerifyCode");
        if (!code.isEmpty() && !code.equals(Accounts.smsCode(zone, accountId))) {
            throw new StandInServer.Failure(468, "wrong verification code");
        }
        Accounts.Account other = Accounts.account(accountId);
        if (other != null && other.profileId != profileId) throw new StandInServer.Failure(3, "account already exists");
        Accounts.bind(profileId, accountId, str(b, "Password"), type, zone);
        if (type.equals("Phone")) {
            JsonObject p = Accounts.profileById(profileId);
            p.addProperty("ZoneCode", zone);
            p.addProperty("Phone", accountId);
        }
        return binds(profileId);
    }

    private static synchronized Object unbind(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        String type = str(r.json(), "Type");
        List<Accounts.Account> own = Accounts.accountsOf(profileId);
        int left = 0;
        for (Accounts.Account a : own) {
            if (!a.type.equals(type)) left++;
        }
        if (left == own.size()) throw new StandInServer.Failure(4, "not bound");
        if (left == 0) throw new StandInServer.Failure(4, "the last sign-in cannot be unbound");
        Accounts.unbind(profileId, type);
        return binds(profileId);
    }

    private static JsonObject binds(int profileId) {
        JsonArray list = new JsonArray();
        for (Accounts.Account a : Accounts.accountsOf(profileId)) {
            JsonObject bind = new JsonObject();
            bind.addProperty("Type", a.type);
            list.add(bind);
        }
        JsonObject out = new JsonObject();
        out.add("Binds", list);
        return out;
    }

    private static Object feedback(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        JsonObject b = r.json();
        if (str(b, "Message").isEmpty()) throw new StandInServer.Failure(2, "message is required");
        b.addProperty("ProfileId", profileId);
        b.addProperty("CreateDate", now());
        feedback.add(b);
        return null;
    }

    private static Object report(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        JsonObject b = r.json();
        if (!b.has("Type") || b.get("Type").getAsInt() < 0 || b.get("Type").getAsInt() > 3) throw new StandInServer.Failure(2, "no reason");
        b.addProperty("ProfileId", profileId);
        b.addProperty("CreateDate", now());
        reports.add(b);
        return null;
    }

    private static Object addBody(StandInServer.Request r) throws StandInServer.Failure {
        return keepBody(r, Accounts.profileId(r), r.json());
    }

    private static Object addBodies(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        JsonObject b = r.json();
        JsonArray kept = new JsonArray();
        for (JsonElement h : b.getAsJsonArray("History")) {
            h.getAsJsonObject().addProperty("Date", str(b, "Date"));
            kept.add(keepBody(r, profileId, h.getAsJsonObject()));
        }
        return kept;
    }

    private static synchronized JsonObject keepBody(StandInServer.Request r, int profileId, JsonObject b) {
        String value = new BigDecimal(Float.toString(b.get("Value").getAsFloat())).stripTrailingZeros().toPlainString(); // the app's float (70.2), sent widened (70.19999694824219)
        for (JsonObject body : bodies) {
            if (str(body, "ProfileId").equals(String.valueOf(profileId)) && str(body, "Type").equals(str(b, "Type"))
                    && str(body, "Date").equals(str(b, "Date"))) {
                body.addProperty("Value", value);
                MainArea.log(r, profileId, MainArea.BODY, 0, body);
                return body;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("Id", String.valueOf(nextBodyId++));
        body.addProperty("ProfileId", String.valueOf(profileId));
        body.addProperty("Type", str(b, "Type"));
        body.addProperty("Value", value);
        body.addProperty("Date", str(b, "Date"));
        body.addProperty("IsTrue", 0);
        bodies.add(body);
        MainArea.log(r, profileId, MainArea.BODY, 0, body);
        return body;
    }

    private static synchronized Object deleteBody(StandInServer.Request r) throws StandInServer.Failure {
        String profileId = String.valueOf(Accounts.profileId(r));
        String id = str(r.json(), "Id");
        for (JsonObject body : bodies) {
            if (str(body, "Id").equals(id) && str(body, "ProfileId").equals(profileId)) {
                bodies.remove(body);
                MainArea.log(r, Integer.parseInt(profileId), MainArea.BODY, 1, body);
                return null;
            }
        }
        throw new StandInServer.Failure(4, "no such record");
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String now() {
        return StandInServer.date(System.currentTimeMillis());
    }
}
