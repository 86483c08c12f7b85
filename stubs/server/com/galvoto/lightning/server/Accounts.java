/*
 * Server stand-in, accounts area: sign-up, sign-in, sessions, passwords, SMS codes and the
 * profile, written from the app's calls (http/APIService "Sign" and "/Profile", http/LoginRequest,
 * http/ReLoginRequst, activity/StartActivity, ForgetPasswordActivity, ModifyPasswordActivity,
 * RegisterFirstActivity, and the SMSSDK stand-in's SendSmsCode).
 * Codes the app reads: 22 account not registered, 23 password does not match, 81 access token no
 * longer valid (the app signs in again without it), 3 account already exists, 603 bad phone
 * number, 468 wrong SMS code, 1 no session ("log in again").
 * A sign-in sets the cookie "sid"; other areas find the signed-in profile with profileId(request)
 * or profile(request).
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Accounts {

    /** One sign-in of a profile: a phone number or a third party's id. */
    public static class Account {
        public int id;
        public String accountId;
        public String password;
        public String type;
        public String zone;
        public String createDate;
        public String loginDate;
        public int profileId;
        public String accessToken;
    }

    /** Profile fields that the app may change through POST /Profile. */
    private static final String[] EDITABLE = {"PhotoUrl", "NickName", "Sex", "SexType", "Latitude",
            "Longitude", "RegLatitude", "RegLongitude", "LanguageCode", "CountryCode", "City", "Country",
            "Objective", "RegCityCode", "CityCode", "Comment", "Year", "Month", "Height", "Weight",
            "SearchPhone", "SearchWeibo", "SearchGPS", "NotiComment", "NotiLike", "NotiFan", "NotiSystem", "NotiNight",
            "NotiTraining", "TrainingHour", "TrainingMinute"};

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<Integer, JsonObject> profiles = new HashMap<>();
    private static final Map<String, Integer> sessions = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Random random = new Random();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/SendSmsCode", Accounts::sendSmsCode);
        s.on("/v2/Signup", Accounts::signup);
        s.on("/v2/Signin", Accounts::signin);
        s.on("/Signup/Password", Accounts::changePassword);
        s.on("/Signup/Password/Forget", Accounts::resetPassword);
        s.on("/Profile", Accounts::updateProfile);
        s.on("/SignOut", Accounts::signOut);
    }

    /** The account signed in under this id (a phone number or a third party's id), or null. */
    public static synchronized Account account(String accountId) {
        return accounts.get(accountId);
    }

    /** The last SMS code sent to the phone and not yet used, or null. */
    public static synchronized String smsCode(String zone, String phone) {
        return smsCodes.get(zone + " " + phone);
    }

    public static synchronized JsonObject profileById(int id) {
        return profiles.get(id);
    }

    /** The ids of all profiles, oldest first. */
    public static synchronized List<Integer> profileIds() {
        return new ArrayList<>(new java.util.TreeSet<>(profiles.keySet()));
    }

    /** The profile id of the request's session; Err 1 when it has none. */
    public static synchronized int profileId(StandInServer.Request r) throws StandInServer.Failure {
        String cookie = r.session == null ? "" : r.session;
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("sid=") && sessions.containsKey(p.substring(4))) return sessions.get(p.substring(4));
        }
        throw new StandInServer.Failure(1, "log in again");
    }

    public static JsonObject profile(StandInServer.Request r) throws StandInServer.Failure {
        return profileById(profileId(r));
    }

    /** How many sessions of the profile are open. */
    public static synchronized int sessions(int profileId) {
        return java.util.Collections.frequency(sessions.values(), profileId);
    }

    /** The sign-ins of a profile (its phone and its bound third-party accounts). */
    public static synchronized List<Account> accountsOf(int profileId) {
        List<Account> own = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.profileId == profileId) own.add(a);
        }
        return own;
    }

    /** Binds a sign-in to a profile in place of the profile's sign-in of the same type. */
    public static synchronized Account bind(int profileId, String accountId, String password, String type, String zone) {
        unbind(profileId, type);
        Account a = new Account();
        a.id = nextId++;
        a.accountId = accountId;
        a.password = password;
        a.type = type;
        a.zone = zone;
        a.createDate = now();
        a.profileId = profileId;
        accounts.put(accountId, a);
        return a;
    }

    /** Removes the profile's sign-ins of the type. */
    public static synchronized void unbind(int profileId, String type) {
        for (Account a : accountsOf(profileId)) {
            if (a.type.equals(type)) accounts.remove(a.accountId);
        }
    }

    /** Ends the request's session. */
    private static synchronized Object signOut(StandInServer.Request r) throws StandInServer.Failure {
        profileId(r);
        for (String part : r.session.split(";")) {
            sessions.remove(part.trim().replaceFirst("^sid=", ""));
        }
        return null;
    }

    private static synchronized Object sendSmsCode(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject b = r.json();
        String zone = str(b, "zone");
        String phone = str(b, "phone");
        boolean ok = "86".equals(zone) ? phone.matches("1\\d{10}") : phone.matches("\\d{5,15}");
        if (!ok) throw new StandInServer.Failure(603, "bad phone number format");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(zone + " " + phone, code);
        return null;
    }

    /** Checks and uses up the code last sent to the phone. */
    private static void checkCode(String zone, String phone, String code) throws StandInServer.Failure {
        String key = zone + " " + phone;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) throw new StandInServer.Failure(468, "wrong verification code");
        smsCodes.remove(key);
    }

    private static synchronized Object signup(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject b = r.json();
        String accountId = str(b, "AccountId");
        String type = str(b, "Type");
        String zone = str(b, "ZoneCode");
        if (accountId.isEmpty() || str(b, "Password").isEmpty()) throw new StandInServer.Failure(2, "account and password are required");
        if (type.equals("Phone")) checkCode(zone, accountId, str(b, "VerifyCode"));
        if (accounts.containsKey(accountId)) throw new StandInServer.Failure(3, "account already exists");
        Account a = new Account();
        a.id = nextId++;
        a.accountId = accountId;
        a.password = str(b, "Password");
        a.type = type;
        a.zone = zone;
        a.createDate = now();
        JsonObject p = new JsonObject();
        p.addProperty("Id", a.id);
        p.addProperty("DisplayId", 100000 + a.id);
        p.addProperty("Level", 1);
        p.addProperty("State", "1");
        p.addProperty("LanguageCode", "en");
        p.addProperty("CreateDate", a.createDate);
        if (type.equals("Phone")) {
            p.addProperty("ZoneCode", zone);
            p.addProperty("Phone", accountId);
        }
        a.profileId = a.id;
        profiles.put(a.id, p);
        accounts.put(accountId, a);
        return signedIn(r, a);
    }

    private static synchronized Object signin(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject b = r.json();
        Account a = accounts.get(str(b, "account"));
        if (a == null) throw new StandInServer.Failure(22, "account not registered");
        String token = str(b, "AccessToken");
        if (!token.isEmpty()) {
            if (!token.equals(a.accessToken)) throw new StandInServer.Failure(81, "access token no longer valid");
        } else if (!str(b, "VerifyCode").isEmpty()) {
            checkCode(a.zone, a.accountId, str(b, "VerifyCode"));
        } else if (!str(b, "password").equals(a.password)) {
            throw new StandInServer.Failure(23, "password does not match");
        }
        return signedIn(r, a);
    }

    /** Opens a session for the account and answers with the login data (model/LoginBean). */
    private static Object signedIn(StandInServer.Request r, Account a) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, a.profileId);
        r.setCookie = "sid=" + sid;
        a.accessToken = UUID.randomUUID().toString();
        a.loginDate = now();
        JsonObject account = new JsonObject();
        account.addProperty("Id", a.id);
        account.addProperty("AccountId", a.accountId);
        account.addProperty("CreateDate", a.createDate);
        account.addProperty("LoginDate", a.loginDate);
        account.addProperty("Type", a.type);
        account.addProperty("ProfileId", a.profileId);
        JsonArray binds = new JsonArray();
        for (Account other : accounts.values()) {
            if (other.profileId == a.profileId) {
                JsonObject bind = new JsonObject();
                bind.addProperty("Type", other.type);
                binds.add(bind);
            }
        }
        JsonObject login = new JsonObject();
        login.addProperty("accessToken", a.accessToken);
        login.add("account", account);
        login.add("achievement", StandInServer.GSON.toJsonTree(People.achievements(a.profileId)));
        login.add("binds", binds);
        login.add("levelup", new JsonArray());
        login.add("profile", profiles.get(a.profileId));
        login.add("progress", new JsonArray());
        login.add("push_group", new JsonArray());
        login.addProperty("server_date", a.loginDate);
        login.add("training_totals", new JsonArray());
        return login;
    }

    private static synchronized Object changePassword(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = profileId(r);
        JsonObject b = r.json();
        List<Account> own = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.profileId == profileId && a.type.equals("Phone")) own.add(a);
        }
        if (own.isEmpty()) throw new StandInServer.Failure(22, "no phone account");
        for (Account a : own) {
            if (!str(b, "CurPassword").equals(a.password)) throw new StandInServer.Failure(23, "password does not match");
        }
        for (Account a : own) {
            a.password = str(b, "NewPassword");
        }
        return null;
    }

    private static synchronized Object resetPassword(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject b = r.json();
        String accountId = str(b, "AccountId");
        Account a = accounts.get(accountId);
        if (a == null) throw new StandInServer.Failure(22, "account not registered");
        checkCode(str(b, "ZoneCode"), accountId, str(b, "VerifyCode"));
        a.password = str(b, "Password");
        a.accessToken = null;
        return null;
    }

    private static synchronized Object updateProfile(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject p = profile(r);
        JsonObject b = r.json();
        for (String key : EDITABLE) {
            JsonElement v = b.get(key);
            if (v != null && !v.isJsonNull()) p.add(key, v);
        }
        return p;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String now() {
        return StandInServer.date(System.currentTimeMillis());
    }
}
