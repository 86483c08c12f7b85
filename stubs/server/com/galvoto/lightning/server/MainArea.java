/*
 * Server stand-in, main-tab area, written from the app's calls (activity/MainActivity,
 * fragment/MotionFragment, http/APIService, http/RetrofitHelper, the MobAPI Weather stand-in):
 * - the action log, which tells a signed-in device which of its profile's records changed
 *   elsewhere ("/Profile/UserLog?LastId=": the entries after LastId, 20 at a time, leaving out
 *   those that the asking session made itself), and the records it names ("/Sync?Type=&Id=":
 *   Type 0 training, 1 a day of steps, 2 body data; a record removed since is no such record).
 *   Areas that store or remove such a record call log().
 * - the third-party weather and air-quality calls of the motion tab, which RetrofitHelper and the
 *   MobAPI Weather stand-in send here: "/feed/geo:lat;lng/" (air quality, answered without the
 *   envelope in the WAQI form), "/data/2.5/weather?lat=&lon=" (weather abroad, OpenWeatherMap form)
 *   and "/v1/weather/query?city=&district=" (weather by city, MobAPI form). They answer from the
 *   weather stations a test sets up: the nearest station, or the one of the asked city.
 * Codes: 1 no session, 4 no such record.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainArea {

    /** Log types: what kind of record an entry names. */
    public static final int TRAINING = 0, STEPS = 1, BODY = 2;

    /** One entry of a profile's action log, with the record it names as it was then. */
    private static class Entry {
        int id;
        int profileId;
        int action;
        int type;
        int targetId;
        String session;
        JsonObject record;
    }

    /**
     * Weather stations (City, District, Latitude, Longitude, Aqi, Weather, Temperature in ℃),
     * each answering for its city and the points near it.
     */
    public static final List<JsonObject> stations = new CopyOnWriteArrayList<>();

    private static final List<Entry> log = new ArrayList<>();
    private static int nextId = 1;

    /** Registers this area and the steps area (Steps), which logs here. */
    static void register(StandInServer s) {
        Steps.register(s);
        s.on("/Profile/UserLog", MainArea::userLog);
        s.on("/Sync", MainArea::sync);
        s.onPrefix("/feed/geo:", MainArea::airQuality);
        s.on("/data/2.5/weather", MainArea::weatherAbroad);
        s.on("/v1/weather/query", MainArea::weatherByCity);
    }

    /**
     * Logs that the request's session saved a record of the profile (action 0) or removed it
     * (action 1); the record must carry its Id.
     */
    public static synchronized void log(StandInServer.Request r, int profileId, int type, int action, JsonObject record) {
        Entry e = new Entry();
        e.id = nextId++;
        e.profileId = profileId;
        e.action = action;
        e.type = type;
        e.targetId = record.get("Id").getAsInt();
        e.session = sid(r);
        e.record = record.deepCopy();
        log.add(e);
    }

    private static String sid(StandInServer.Request r) {
        for (String part : (r.session == null ? "" : r.session).split(";")) {
            if (part.trim().startsWith("sid=")) return part.trim().substring(4);
        }
        return "";
    }

    private static synchronized Object userLog(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        int lastId = Integer.parseInt(r.query.getOrDefault("LastId", "0"));
        String session = sid(r);
        List<JsonObject> page = new ArrayList<>();
        for (Entry e : log) {
            if (e.profileId != profileId || e.id <= lastId || e.session.equals(session)) continue;
            if (page.size() == 20) break;
            JsonObject row = new JsonObject();
            row.addProperty("Id", e.id);
            row.addProperty("Action", e.action);
            row.addProperty("Type", e.type);
            row.addProperty("TargetId", e.targetId);
            page.add(row);
        }
        return page;
    }

    /** The newest logged state of the profile's record of that type and Id; a removed one is no such record. */
    private static synchronized Object sync(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        int type = Integer.parseInt(r.query.getOrDefault("Type", "-1"));
        int id = Integer.parseInt(r.query.getOrDefault("Id", "0"));
        for (int i = log.size() - 1; i >= 0; i--) {
            Entry e = log.get(i);
            if (e.profileId == profileId && e.type == type && e.targetId == id) {
                if (e.action == 1) break;
                return e.record;
            }
        }
        throw new StandInServer.Failure(4, "no such record");
    }

    /** The station nearest to the point, or null when there is none. */
    private static JsonObject nearest(double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject s : stations) {
            double dLat = s.get("Latitude").getAsDouble() - lat;
            double dLng = s.get("Longitude").getAsDouble() - lng;
            double d = dLat * dLat + dLng * dLng;
            if (d < bestDistance) {
                bestDistance = d;
                best = s;
            }
        }
        return best;
    }

    private static StandInServer.Raw json(JsonObject o) {
        return new StandInServer.Raw(StandInServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** "/feed/geo:lat;lng/": the air quality index of the nearest station. */
    private static Object airQuality(StandInServer.Request r) {
        String[] point = r.path.substring("/feed/geo:".length()).replace("/", "").split(";");
        JsonObject s = nearest(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
        JsonObject answer = new JsonObject();
        if (s == null) {
            answer.addProperty("status", "error");
            answer.addProperty("data", "Unknown station");
            return json(answer);
        }
        JsonObject city = new JsonObject();
        city.addProperty("name", s.get("City").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("aqi", s.get("Aqi").getAsInt());
        data.add("city", city);
        answer.addProperty("status", "ok");
        answer.add("data", data);
        return json(answer);
    }

    /** "/data/2.5/weather?lat=&lon=": the weather and temperature of the nearest station. */
    private static Object weatherAbroad(StandInServer.Request r) {
        JsonObject s = nearest(Double.parseDouble(r.query.get("lat")), Double.parseDouble(r.query.get("lon")));
        JsonObject answer = new JsonObject();
        if (s == null) {
            answer.addProperty("cod", "404");
            answer.addProperty("message", "city not found");
            return json(answer);
        }
        JsonObject weather = new JsonObject();
        weather.addProperty("main", s.get("Weather").getAsString());
        JsonArray list = new JsonArray();
        list.add(weather);
        JsonObject main = new JsonObject();
        main.addProperty("temp", s.get("Temperature").getAsDouble());
        answer.add("weather", list);
        answer.add("main", main);
        answer.addProperty("name", s.get("City").getAsString());
        answer.addProperty("cod", 200);
        return json(answer);
    }

    /**
     * "/v1/weather/query?city=&district=": the station whose city and district names begin with
     * the asked ones (the app drops the last character, e.g. the 市 of a city), in MobAPI's form.
     */
    private static Object weatherByCity(StandInServer.Request r) {
        String city = r.query.getOrDefault("city", "");
        String district = r.query.getOrDefault("district", "");
        JsonObject answer = new JsonObject();
        for (JsonObject s : stations) {
            if (!city.isEmpty() && s.get("City").getAsString().startsWith(city)
                    && s.get("District").getAsString().startsWith(district)) {
                JsonObject row = new JsonObject();
                row.addProperty("city", s.get("City").getAsString());
                row.addProperty("distrct", s.get("District").getAsString());
                row.addProperty("weather", s.get("Weather").getAsString());
                row.addProperty("temperature", s.get("Temperature").getAsInt() + "℃");
                JsonArray result = new JsonArray();
                result.add(row);
                answer.addProperty("retCode", "200");
                answer.addProperty("msg", "success");
                answer.add("result", result);
                return json(answer);
            }
        }
        answer.addProperty("retCode", "20402");
        answer.addProperty("msg", "city not found");
        return json(answer);
    }
}
