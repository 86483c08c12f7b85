/*
 * Server stand-in, sport area: the records of runs, rides, walks and trainings, written from the app's calls
 * (http/APIService "/Training" and "/Training/Remove", activity/PlayDetailActivity, and
 * http/OSSClients, which PUTs a record's track to serverUrl + guid, i.e. /files/<guid>, where
 * RetrofitHelper.getMap reads it back).
 * An uploaded record is kept by Guid for the signed-in profile and gets an Id; its experience is
 * one point per 100 m (none for a training's record, which has no Distance and is kept apart from
 * the sport records), and a level is reached at the points that the served level table
 * (Common's "ref_level") gives it (model/TrainingUploadBean: Id, Exp, ExpPer, Achievement,
 * LevelUp). A run, ride or walk kept or removed is logged in the action log (MainArea, type 0).
 * "/Content/Mine/History" (and /Id?TargetId= for another profile)
 * sums a profile's records by sport Type (model/HistoryRecordBean, SummaryBean: counts, totals and
 * bests; the best speed is the fewest seconds per km). Codes: 1 no session, 4 no such record.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Sport {

    /** Uploaded records by Guid (the app's upload body, plus Id and ProfileId). */
    private static final Map<String, JsonObject> records = new LinkedHashMap<>();
    /** Experience of each profile. */
    private static final Map<Integer, Integer> exp = new ConcurrentHashMap<>();
    /** Stored files (tracks) by name. */
    private static final Map<String, StandInServer.Raw> files = new ConcurrentHashMap<>();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/Training", Sport::upload);
        s.on("/Training/Remove", Sport::remove);
        s.onPrefix("/files/", Sport::file);
        s.on("/Content/Mine/History", r -> history(Accounts.profileId(r)));
        s.on("/Content/Mine/History/Id", r -> {
            Accounts.profileId(r);
            return history(Integer.parseInt(r.query.get("TargetId")));
        });
    }

    /** The records of runs, rides and walks of a profile that the server holds, oldest first. */
    public static synchronized List<JsonObject> records(int profileId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records.values()) {
            if (r.get("ProfileId").getAsInt() == profileId && r.has("Distance")) out.add(r);
        }
        return out;
    }

    /** The Ids of the records of a training (GroupId). */
    static synchronized List<String> trainingRecords(String groupId) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : records.values()) {
            if (groupId.equals(Community.str(r, "GroupId"))) out.add(Community.str(r, "Id"));
        }
        return out;
    }

    /** A stored file's bytes, or null. */
    public static byte[] file(String name) {
        StandInServer.Raw raw = files.get(name);
        return raw == null ? null : raw.bytes;
    }

    /** Stores a file that another area makes (the partners' share code pictures). */
    static void store(String name, StandInServer.Raw raw) {
        files.put(name, raw);
    }

    private static synchronized Object upload(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        JsonObject record = r.json();
        String guid = record.get("Guid").getAsString();
        JsonObject old = records.get(guid);
        int id = old != null ? old.get("Id").getAsInt() : nextId++;
        record.addProperty("Id", id);
        record.addProperty("ProfileId", profileId);
        List<JsonObject> had = People.achievements(profileId);
        records.put(guid, record);
        if (record.has("Distance")) MainArea.log(r, profileId, MainArea.TRAINING, 0, record);
        int before = exp.getOrDefault(profileId, 0);
        int after = old != null ? before : before + (int) ((record.has("Distance") ? record.get("Distance").getAsFloat() : 0) / 100);
        exp.put(profileId, after);
        JsonArray levelUp = new JsonArray();
        String date = StandInServer.date(System.currentTimeMillis());
        int start = 0;
        int next = -1;
        for (JsonObject level : Common.refRows.getOrDefault("ref_level", new ArrayList<JsonObject>())) {
            int from = level.get("exp").getAsInt();
            if (from <= after) start = from;
            if (from > after && next < 0) next = from;
            if (from <= before || from > after) continue;
            JsonObject up = new JsonObject();
            up.addProperty("Id", level.get("id").getAsInt());
            up.addProperty("Level", level.get("level").getAsInt());
            up.addProperty("ProfileId", profileId);
            up.addProperty("Date", date);
            levelUp.add(up);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", id);
        answer.addProperty("Exp", after);
        answer.addProperty("ExpPer", next < 0 ? 1 : (after - start) / (float) (next - start));
        JsonArray got = new JsonArray();
        for (JsonObject e : People.achievements(profileId)) if (!had.contains(e)) got.add(e);
        answer.add("Achievement", got);
        answer.add("LevelUp", levelUp);
        return answer;
    }

    private static synchronized Object remove(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        int id = r.json().get("Id").getAsInt();
        for (Map.Entry<String, JsonObject> e : records.entrySet()) {
            JsonObject record = e.getValue();
            if (record.get("Id").getAsInt() == id && record.get("ProfileId").getAsInt() == profileId) {
                records.remove(e.getKey());
                if (record.has("Distance")) MainArea.log(r, profileId, MainArea.TRAINING, 1, record);
                return new ArrayList<Object>();
            }
        }
        throw new StandInServer.Failure(4, "no such record");
    }

    /** The summary of each sport Type a profile has records of, by Type, and the medals they earned. */
    private static synchronized Object history(int profileId) {
        Map<Integer, JsonObject> byType = new java.util.TreeMap<>();
        for (JsonObject r : records(profileId)) {
            int type = r.has("Type") ? r.get("Type").getAsInt() : 0;
            JsonObject sum = byType.get(type);
            if (sum == null) {
                sum = new JsonObject();
                sum.addProperty("Type", type);
                sum.addProperty("TotalCount", 0);
                sum.addProperty("TotalTime", 0);
                sum.addProperty("TotalDistance", 0.0);
                sum.addProperty("TotalCalory", 0);
                sum.addProperty("BestDistance", 0.0);
                sum.addProperty("BestTime", 0);
                sum.addProperty("BestSpeed", -1);
                byType.put(type, sum);
            }
            double distance = r.get("Distance").getAsDouble();
            int time = r.has("RunTime") ? r.get("RunTime").getAsInt() : 0;
            int speed = r.has("Speed") ? r.get("Speed").getAsInt() : 0;
            sum.addProperty("TotalCount", sum.get("TotalCount").getAsInt() + 1);
            sum.addProperty("TotalTime", sum.get("TotalTime").getAsInt() + time);
            sum.addProperty("TotalDistance", sum.get("TotalDistance").getAsDouble() + distance);
            sum.addProperty("TotalCalory", sum.get("TotalCalory").getAsInt() + (r.has("Calory") ? r.get("Calory").getAsInt() : 0));
            sum.addProperty("BestDistance", Math.max(sum.get("BestDistance").getAsDouble(), distance));
            sum.addProperty("BestTime", Math.max(sum.get("BestTime").getAsInt(), time));
            int best = sum.get("BestSpeed").getAsInt();
            if (speed > 0 && (best == -1 || speed < best)) sum.addProperty("BestSpeed", speed);
        }
        JsonObject answer = new JsonObject();
        answer.add("achievement", StandInServer.GSON.toJsonTree(People.achievements(profileId)));
        JsonArray summary = new JsonArray();
        for (JsonObject sum : byType.values()) summary.add(sum);
        answer.add("summary", summary);
        return answer;
    }

    /** PUT stores the body under the name; GET answers it as it was stored. */
    private static Object file(StandInServer.Request r) throws StandInServer.Failure {
        String name = r.path.substring("/files/".length());
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            Accounts.profileId(r);
            files.put(name, new StandInServer.Raw(r.bytes, "application/octet-stream"));
            return name;
        }
        StandInServer.Raw raw = files.get(name);
        if (raw == null) throw new StandInServer.Failure(404, "no such file");
        return raw;
    }
}
