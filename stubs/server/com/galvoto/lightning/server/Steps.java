/*
 * Server stand-in, steps area, written from the app's calls (http/APIService
 * "/Training/UploadSteps", activity/step/presenter/UploadTask and UploadStepList; "/Rank" from
 * activity/step/ui/StepRankActivity):
 * - an upload ({"steps": [{Date yyyy-MM-dd, Distance, Steps}]}) keeps one record a day for the
 *   signed-in profile (Id, Date, Steps, Distance; a day sent again takes the new count), logs the
 *   days that changed in the action log (MainArea, type 1) and answers the stored days.
 * - "/Rank?RankingType=&TrainingType=3&SearchFilter=" ranks the step counts: RankingType 0 this
 *   week (from Sunday), 1 this month, 2 in total, 3 today; SearchFilter 0 everyone, 1 the profile
 *   and those it follows, 2 the profile's city. The answer (model/RankingBean) has the list (up to
 *   100 rows, best first), the profile's rank from 0, rank_per (the share of the others it beats)
 *   and its score. Other training types go to trainingRank, the area that ranks trainings.
 * Codes: 1 no session, 2 no steps sent, 4 no ranking for the training type.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Steps {

    /** Ranks trainings (TrainingType 0 to 2) when the area that keeps them sets it. */
    public static volatile StandInServer.Handler trainingRank;

    /** The day records of each profile, by date. */
    private static final Map<Integer, Map<String, JsonObject>> days = new HashMap<>();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/Training/UploadSteps", Steps::upload);
        s.on("/Rank", Steps::rank);
    }

    /** The profile's record of the day (yyyy-MM-dd), or null. */
    public static synchronized JsonObject day(int profileId, String date) {
        Map<String, JsonObject> mine = days.get(profileId);
        return mine == null ? null : mine.get(date);
    }

    private static synchronized Object upload(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        JsonArray steps = r.json().getAsJsonArray("steps");
        if (steps == null) throw new StandInServer.Failure(2, "no steps sent");
        Map<String, JsonObject> mine = days.computeIfAbsent(profileId, k -> new TreeMap<>());
        List<JsonObject> stored = new ArrayList<>();
        for (JsonElement e : steps) {
            JsonObject in = e.getAsJsonObject();
            String date = in.get("Date").getAsString();
            JsonObject day = mine.get(date);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("Id", nextId++);
                day.addProperty("Date", date);
                day.addProperty("Steps", -1);
                mine.put(date, day);
            }
            boolean changed = day.get("Steps").getAsInt() != in.get("Steps").getAsInt();
            day.addProperty("Steps", in.get("Steps").getAsInt());
            day.addProperty("Distance", in.get("Distance").getAsDouble());
            if (changed) MainArea.log(r, profileId, MainArea.STEPS, 0, day);
            stored.add(day);
        }
        return stored;
    }

    /** The first day (yyyy-MM-dd) of the ranking period, or "" for all days. */
    private static String periodStart(int rankingType) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        switch (rankingType) {
            case 0:
                c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                break;
            case 1:
                c.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case 3:
                break;
            default:
                return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static synchronized Object rank(StandInServer.Request r) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        int trainingType = Integer.parseInt(r.query.getOrDefault("TrainingType", "3"));
        if (trainingType != 3) {
            if (trainingRank == null) throw new StandInServer.Failure(4, "no ranking for this training type");
            return trainingRank.handle(r);
        }
        int filter = Integer.parseInt(r.query.getOrDefault("SearchFilter", "0"));
        String from = periodStart(Integer.parseInt(r.query.getOrDefault("RankingType", "0")));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject myProfile = Accounts.profileById(me);
        List<Integer> ids = new ArrayList<>(days.keySet());
        if (!ids.contains(me)) ids.add(me);
        List<JsonObject> rows = new ArrayList<>();
        for (int id : ids) {
            JsonObject p = Accounts.profileById(id);
            if (p == null) continue;
            if (filter == 1 && id != me && !People.follows(me, id)) continue;
            if (filter == 2 && !str(p, "City").equals(str(myProfile, "City"))) continue;
            int score = 0;
            for (JsonObject day : days.getOrDefault(id, new TreeMap<>()).values()) {
                String date = day.get("Date").getAsString();
                if (date.compareTo(from) >= 0 && date.compareTo(today) <= 0) score += day.get("Steps").getAsInt();
            }
            JsonObject row = new JsonObject();
            row.addProperty("Id", id);
            row.addProperty("NickName", str(p, "NickName"));
            row.addProperty("PhotoUrl", str(p, "PhotoUrl"));
            row.addProperty("Sex", str(p, "Sex"));
            row.addProperty("SexType", str(p, "SexType"));
            row.addProperty("Level", p.has("Level") ? p.get("Level").getAsInt() : 1);
            row.addProperty("Score", score);
            rows.add(row);
        }
        rows.sort((a, b) -> Integer.compare(b.get("Score").getAsInt(), a.get("Score").getAsInt()));
        int rank = -1;
        for (int i = 0; i < rows.size(); i++) {
            double beaten = rows.size() == 1 ? 1 : (double) (rows.size() - 1 - i) / (rows.size() - 1);
            rows.get(i).addProperty("RankPer", String.valueOf(beaten));
            if (rows.get(i).get("Id").getAsInt() == me) rank = i;
        }
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size() && i < 100; i++) list.add(rows.get(i));
        answer.add("list", list);
        answer.addProperty("rank", rank);
        answer.addProperty("rank_per", Double.parseDouble(rows.get(rank).get("RankPer").getAsString()));
        answer.addProperty("score", String.valueOf(rows.get(rank).get("Score").getAsInt()));
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
