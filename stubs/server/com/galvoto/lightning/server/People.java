/*
 * Server stand-in, people area: follows and fans, the profile summaries of a page, other users'
 * profiles, the user of a nickname, recommended and searched users, people near by and contacts
 * checked against the members, written from the app's calls (http/APIService "/Follow...", "/Profile/Summary...",
 * "/Profile/Simple/Id", "/Profile/NickName", "/Profile/Social/...", "/Profile/Near", "/Profile/Member/Check", "/Find/Search/User", mychange/net/ApiService
 * "v2/Find/Search/User") and the
 * ranking of trainings that the steps area's "/Rank" hands on (Steps.trainingRank).
 * Rows about another user carry Follow (the viewer follows them) and Fan (they follow the viewer)
 * as 1 or 0. Follow lists are paged by the last row's FollowId, 10 at a time.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class People {

    /** Follows by id: {from, to}. */
    private static final Map<Integer, int[]> follows = new LinkedHashMap<>();
    /** The newest follow id each profile has seen in its fans list. */
    private static final Map<Integer, Integer> seenFans = new LinkedHashMap<>();
    private static int nextId = 1;
    /** Text keys of model/SimpleProfileBean, "" when the profile has none. */
    private static final String[] PROFILE_TEXTS = {"NickName", "PhotoUrl", "Sex", "Country", "City", "Comment",
            "RegCityCode", "CountryCode", "ProQualification", "IdentifyDescription", "SuperStarNotes", "TrainerNotes",
            "BackgroundUrl", "PartnerCertDate"};

    static void register(StandInServer s) {
        s.on("/Follow", r -> followList(r, Accounts.profileId(r), false));
        s.on("/Follow/Id", r -> followList(r, Integer.parseInt(r.query.get("TargetId")), false));
        s.on("/Follow/Me", r -> followList(r, Accounts.profileId(r), true));
        s.on("/Follow/Me/Id", r -> followList(r, Integer.parseInt(r.query.get("TargetId")), true));
        s.on("/Follow/Add", r -> follow(r, true));
        s.on("/Follow/Del", r -> follow(r, false));
        s.on("/Profile/Summary", r -> summary(Accounts.profileId(r)));
        s.on("/Profile/Summary/Id", r -> {
            Accounts.profileId(r);
            return summary(Integer.parseInt(r.query.get("ProfileId")));
        });
        s.on("/Profile/Simple/Id", People::simple);
        s.on("/Profile/NickName", People::nickName);
        s.on("/Profile/Social/Recommand", r -> Community.byIndex(r, users(r, null), 10));
        s.on("/Profile/Social/Search", People::search);
        s.on("/Profile/Near", r -> Community.byIndex(r, near(r), 10));
        s.on("/Profile/Member/Check", People::memberCheck);
        s.on("/Find/Search/User", People::findUsers);
        s.on("/v2/Find/Search/User", People::findUsers);
        Steps.trainingRank = People::trainingRank;
    }

    /**
     * "/Rank" for runs, rides and walks (TrainingType 0 to 2, the Type of the sport area's
     * records): the meters of the period (RankingType 0 this week from Sunday, 1 this month, 2 in
     * total) by everyone (SearchFilter 0), the viewer and those it follows (1) or the viewer's city
     * (2); answers model/RankingBean like the steps ranking: up to 100 rows best first, the
     * viewer's rank from 0, rank_per (the share of the others it beats) and its score.
     */
    private static synchronized Object trainingRank(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int type = Integer.parseInt(r.query.getOrDefault("TrainingType", "0"));
        int filter = Integer.parseInt(r.query.getOrDefault("SearchFilter", "0"));
        java.util.Calendar c = java.util.Calendar.getInstance();
        String rankingType = r.query.getOrDefault("RankingType", "0");
        if (rankingType.equals("0")) c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY);
        if (rankingType.equals("1")) c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        String from = rankingType.equals("2") ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        String city = Community.str(Accounts.profileById(me), "City");
        List<JsonObject> rows = new ArrayList<>();
        for (int id : Accounts.profileIds()) {
            JsonObject p = Accounts.profileById(id);
            if (filter == 1 && id != me && !follows(me, id)) continue;
            if (filter == 2 && !Community.str(p, "City").equals(city)) continue;
            double meters = 0;
            boolean trained = false;
            for (JsonObject record : Sport.records(id)) {
                if (sportType(record) != type || Community.str(record, "PostDate").compareTo(from) < 0) continue;
                meters += record.get("Distance").getAsDouble();
                trained = true;
            }
            if (!trained && id != me) continue;
            JsonObject row = new JsonObject();
            row.addProperty("Id", id);
            row.addProperty("NickName", Community.str(p, "NickName"));
            row.addProperty("PhotoUrl", Community.str(p, "PhotoUrl"));
            row.addProperty("Sex", Community.str(p, "Sex"));
            row.addProperty("SexType", Community.str(p, "SexType"));
            row.addProperty("Level", p.has("Level") ? p.get("Level").getAsInt() : 1);
            row.addProperty("Score", Math.round(meters));
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.get("Score").getAsLong(), a.get("Score").getAsLong()));
        int rank = 0;
        for (int i = 0; i < rows.size(); i++) {
            double beaten = rows.size() == 1 ? 1 : (double) (rows.size() - 1 - i) / (rows.size() - 1);
            rows.get(i).addProperty("RankPer", String.valueOf(beaten));
            if (rows.get(i).get("Id").getAsInt() == me) rank = i;
        }
        JsonObject answer = new JsonObject();
        answer.add("list", StandInServer.GSON.toJsonTree(rows.subList(0, Math.min(100, rows.size()))));
        answer.addProperty("rank", rank);
        answer.addProperty("rank_per", Double.parseDouble(rows.get(rank).get("RankPer").getAsString()));
        answer.addProperty("score", String.valueOf(rows.get(rank).get("Score").getAsLong()));
        return answer;
    }

    /**
     * The medals a profile has earned (model/AchievementBean: Id, AchievementId, ProfileId, Date)
     * by the records the server holds: a row of the "ref_achievement" reference table (Common) is
     * earned once the profile's records of sport Type p_type come to p_value km in all, on the
     * PostDate of the record that got there. For the sign-in answer's "achievement", the history's
     * "achievement" and (the ones a new record brings) an upload's "Achievement".
     */
    public static List<JsonObject> achievements(int profileId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject medal : Common.refRows.getOrDefault("ref_achievement", new ArrayList<JsonObject>())) {
            double km = 0;
            for (JsonObject record : Sport.records(profileId)) {
                if (!String.valueOf(sportType(record)).equals(Community.str(medal, "p_type"))) continue;
                km += record.get("Distance").getAsDouble() / 1000;
                if (km < Double.parseDouble(Community.str(medal, "p_value"))) continue;
                JsonObject earned = new JsonObject();
                earned.addProperty("Id", profileId * 10000 + Integer.parseInt(Community.str(medal, "id")));
                earned.addProperty("AchievementId", Integer.parseInt(Community.str(medal, "id")));
                earned.addProperty("ProfileId", profileId);
                earned.addProperty("Date", Community.str(record, "PostDate"));
                out.add(earned);
                break;
            }
        }
        return out;
    }

    /** A record's sport Type, 0 (a run) when it has none, as the sport area's history counts it. */
    private static int sportType(JsonObject record) {
        return record.has("Type") ? record.get("Type").getAsInt() : 0;
    }

    public static synchronized boolean follows(int from, int to) {
        for (int[] f : follows.values()) {
            if (f[0] == from && f[1] == to) return true;
        }
        return false;
    }

    /** Fans of the profile since it last opened its fans list. */
    static synchronized int newFans(int profileId) {
        int seen = seenFans.getOrDefault(profileId, 0);
        int count = 0;
        for (Map.Entry<Integer, int[]> e : follows.entrySet()) {
            if (e.getValue()[1] == profileId && e.getKey() > seen) count++;
        }
        return count;
    }

    /** The profile id of a nickname, or null. */
    static Integer byNickName(String nickName) {
        for (int id : Accounts.profileIds()) {
            if (Community.str(Accounts.profileById(id), "NickName").equals(nickName)) return id;
        }
        return null;
    }

    /** {TargetId}: the viewer follows or stops following the target. */
    private static synchronized Object follow(StandInServer.Request r, boolean add) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        JsonElement target = r.json().get("TargetId");
        if (target == null || Accounts.profileById(target.getAsInt()) == null) throw new StandInServer.Failure(4, "no such user");
        int to = target.getAsInt();
        if (to == me) throw new StandInServer.Failure(5, "cannot follow oneself");
        follows.values().removeIf(f -> f[0] == me && f[1] == to);
        if (add) follows.put(nextId++, new int[]{me, to});
        return null;
    }

    /** Whom the profile follows (or its fans), newest first (model/MyFollowBean), 10 after LastId. */
    private static synchronized Object followList(StandInServer.Request r, int profileId, boolean fans) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> rows = new ArrayList<>();
        int newest = 0;
        for (Map.Entry<Integer, int[]> e : follows.entrySet()) {
            int[] f = e.getValue();
            if ((fans ? f[1] : f[0]) != profileId) continue;
            JsonObject row = user(fans ? f[0] : f[1], me);
            row.addProperty("Follow", String.valueOf(row.get("Follow").getAsInt()));
            row.addProperty("Fan", String.valueOf(row.get("Fan").getAsInt()));
            row.addProperty("FollowId", e.getKey());
            row.addProperty("Date", Community.now());
            rows.add(0, row);
            newest = Math.max(newest, e.getKey());
        }
        if (fans && profileId == me) seenFans.put(me, newest);
        int start = 0;
        String last = r.query.get("LastId");
        for (int i = 0; last != null && i < rows.size(); i++) {
            if (rows.get(i).get("FollowId").getAsString().equals(last)) start = i + 1;
        }
        return new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(start + 10, rows.size())));
    }

    /** Another user as the viewer sees them: Id, NickName, PhotoUrl, Comment, Follow, Fan. */
    static JsonObject user(int id, int viewer) {
        JsonObject p = Accounts.profileById(id);
        JsonObject row = new JsonObject();
        row.addProperty("Id", id);
        row.addProperty("NickName", Community.str(p, "NickName"));
        row.addProperty("PhotoUrl", Community.str(p, "PhotoUrl"));
        row.addProperty("Comment", Community.str(p, "Comment"));
        row.addProperty("Follow", follows(viewer, id) ? 1 : 0);
        row.addProperty("Fan", follows(id, viewer) ? 1 : 0);
        return row;
    }

    /** Counts of a page and the plan the profile is doing now, empty without one (model/ProfileSummaryBean). */
    private static synchronized Object summary(int profileId) throws StandInServer.Failure {
        if (Accounts.profileById(profileId) == null) throw new StandInServer.Failure(4, "no such user");
        JsonObject out = new JsonObject();
        int posts = 0;
        int recommanded = 0;
        for (JsonObject p : Community.posts.values()) {
            if (p.get("ProfileId").getAsInt() != profileId) continue;
            posts++;
            if (p.get("Recommand").getAsInt() != 0) recommanded++;
        }
        int fans = 0;
        int following = 0;
        for (int[] f : follows.values()) {
            if (f[1] == profileId) fans++;
            if (f[0] == profileId) following++;
        }
        out.addProperty("PostCount", posts);
        out.addProperty("FansCount", fans);
        out.addProperty("FollowCount", following);
        out.addProperty("RecommandCount", recommanded);
        Integer plan = Training.activePlan(profileId);
        out.add("Plan", plan == null || Training.plan(plan) == null ? new JsonObject() : Training.plan(plan));
        return out;
    }

    /** Another user's profile (model/SimpleProfileBean) with Follow and Fan. */
    private static synchronized Object simple(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String id = r.query.get("ProfileId");
        JsonObject p = id == null ? null : Accounts.profileById(Integer.parseInt(id));
        if (p == null) throw new StandInServer.Failure(4, "no such user");
        JsonObject out = p.deepCopy();
        for (String key : PROFILE_TEXTS) {
            out.addProperty(key, Community.str(p, key));
        }
        JsonObject rel = user(p.get("Id").getAsInt(), me);
        out.add("Follow", rel.get("Follow"));
        out.add("Fan", rel.get("Fan"));
        out.addProperty("IsMyTrainer", Coaching.isStudent(p.get("Id").getAsInt(), me) ? 1 : 0);
        out.addProperty("IsMyStudent", Coaching.isStudent(me, p.get("Id").getAsInt()) ? 1 : 0);
        return out;
    }

    /** The user of a nickname (model/JumpNickNameBean), of whom a touch on an @name (utils/KeyCLickUtil) reads the Id. */
    private static synchronized Object nickName(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        Integer id = byNickName(r.query.getOrDefault("NickName", ""));
        if (id == null) throw new StandInServer.Failure(4, "no such user");
        JsonObject out = new JsonObject();
        out.addProperty("Id", id);
        return out;
    }

    /** Users other than the viewer whose nickname contains the keyword (all without one), newest first, each with a few of their posts. */
    static synchronized List<JsonObject> users(StandInServer.Request r, String keyword) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (int id : Accounts.profileIds()) {
            String nick = Community.str(Accounts.profileById(id), "NickName");
            if (id == me || nick.isEmpty() || (keyword != null && !nick.contains(keyword))) continue;
            JsonObject row = user(id, me);
            List<JsonObject> content = new ArrayList<>();
            for (JsonObject p : Community.posts.values()) {
                if (p.get("ProfileId").getAsInt() != id || Community.str(p, "ImageUrl").isEmpty() || content.size() == 3) continue;
                JsonObject c = new JsonObject();
                c.add("Id", p.get("Id"));
                c.add("ImageUrl", p.get("ImageUrl"));
                content.add(c);
            }
            row.add("Content", StandInServer.GSON.toJsonTree(content));
            out.add(0, row);
        }
        return out;
    }

    private static Object search(StandInServer.Request r) throws StandInServer.Failure {
        String keyword = r.query.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) throw new StandInServer.Failure(2, "empty keyword");
        return Community.byIndex(r, users(r, keyword), 10);
    }

    /** The find tab's user search (bean/SearchResultBean) and the search's "See more" users page (UserActivity): users by nickname with their marks, 10 from curIndex. */
    private static Object findUsers(StandInServer.Request r) throws StandInServer.Failure {
        String keyword = r.query.getOrDefault("keyword", "").trim();
        if (keyword.isEmpty()) throw new StandInServer.Failure(2, "empty keyword");
        List<JsonObject> rows = users(r, keyword);
        for (JsonObject row : rows) {
            JsonObject p = Accounts.profileById(row.get("Id").getAsInt());
            row.add("ProfileId", row.get("Id"));
            for (String mark : new String[]{"IsCertified", "IsTalent", "IsPersonalTrainer", "IsSuperStar"}) {
                row.addProperty(mark, p.has(mark) ? p.get(mark).getAsInt() : 0);
            }
        }
        return Community.byIndex(r, rows, 10);
    }

    /** Users with a known place, nearest to the viewer's Latitude/Longitude first (model/NearPeopleBean), 10 a page as the screen reads them. */
    private static synchronized List<JsonObject> near(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject me = Accounts.profile(r);
        double lat = me.has("Latitude") ? me.get("Latitude").getAsDouble() : 0;
        double lng = me.has("Longitude") ? me.get("Longitude").getAsDouble() : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : users(r, null)) {
            JsonObject p = Accounts.profileById(row.get("Id").getAsInt());
            if (!p.has("Latitude") || !p.has("Longitude")) continue;
            row.add("Latitude", p.get("Latitude"));
            row.add("Longitude", p.get("Longitude"));
            out.add(row);
        }
        out.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        return out;
    }

    private static double distance(JsonObject row, double lat, double lng) {
        double dLat = row.get("Latitude").getAsDouble() - lat;
        double dLng = row.get("Longitude").getAsDouble() - lng;
        return dLat * dLat + dLng * dLng;
    }

    /** {Phone: [{NickName, Phone}]} (bean/Phone, the contact's name and number): each contact with the member behind its number (model/ContactBean), Id 0 when none. */
    private static synchronized Object memberCheck(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        JsonElement phones = r.json().get("Phone");
        if (phones == null || !phones.isJsonArray()) return out;
        for (JsonElement e : phones.getAsJsonArray()) {
            JsonObject contact = e.getAsJsonObject();
            String phone = Community.str(contact, "Phone").replaceAll("[^0-9]", "");
            Accounts.Account a = Accounts.account(phone);
            JsonObject row = a == null ? new JsonObject() : user(a.profileId, me);
            if (a == null) {
                row.addProperty("Id", 0);
                row.addProperty("Follow", 0);
                row.addProperty("Fan", 0);
            }
            row.addProperty("Name", Community.str(contact, "NickName"));
            row.addProperty("Phone", Community.str(contact, "Phone"));
            out.add(row);
        }
        return out;
    }
}
