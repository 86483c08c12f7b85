/*
 * Server stand-in, the app's "Common" calls (http/APIService): the advertisement shown after
 * sign-in (/AD), the newest release (/LastVersion), the versions of the reference tables
 * (/Version) and their rows (/Version/Ref?TableName=). The server holds no ad, release or
 * reference rows until a test adds them, so the lists are empty and /AD has no result.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Common {

    /** The ad the app shows after sign-in (model/AdvertisingBean keys), or null for none. */
    public static volatile JsonObject ad;
    /** Releases of the app (model/LastVersionBean keys), oldest first. */
    public static final List<JsonObject> releases = new CopyOnWriteArrayList<>();
    /** Reference tables (model/VersionBean keys: Id, Name, Version, JsonUrl). */
    public static final List<JsonObject> versions = new CopyOnWriteArrayList<>();
    /** Rows of each reference table, by table name. */
    public static final Map<String, List<JsonObject>> refRows = new ConcurrentHashMap<>();

    static void register(StandInServer s) {
        s.on("/AD", r -> ad);
        s.on("/LastVersion", Common::lastVersion);
        s.on("/Version", r -> versions);
        s.on("/Version/Ref", r -> refRows.getOrDefault(r.query.getOrDefault("TableName", ""), new ArrayList<JsonObject>()));
    }

    /** The newest release in the asked language. */
    private static Object lastVersion(StandInServer.Request r) throws StandInServer.Failure {
        String language = r.query.getOrDefault("Language", "");
        for (int i = releases.size() - 1; i >= 0; i--) {
            JsonElement code = releases.get(i).get("LanguageCode");
            if (code == null || code.isJsonNull() || code.getAsString().equals(language)) return releases.get(i);
        }
        throw new StandInServer.Failure(4, "no release");
    }
}
