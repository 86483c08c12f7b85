/*
 * Server stand-in, the app's "Common" calls (http/APIService): the advertisement shown after
 * sign-in (/AD), the newest release (/LastVersion), the versions of the reference tables
 * (/Version) and their rows (/Version/Ref?TableName=). The server starts with a few plain rows of
 * the reference tables that the app syncs after sign-in (http/LoginRequest): levels with the
 * points each starts at (Sport levels a profile up by them), medals with the km that earn them
 * (People), help categories and entries. It holds no ad or release until a test adds one, so
 * /AD has no result.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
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

    static {
        table(1, "ref_level", row("id", 1, "exp", 0, "title", "Starter", "level", 1, "description", "0 points"),
                row("id", 2, "exp", 500, "title", "Mover", "level", 2, "description", "500 points"),
                row("id", 3, "exp", 1500, "title", "Runner", "level", 3, "description", "1500 points"),
                row("id", 4, "exp", 3000, "title", "Racer", "level", 4, "description", "3000 points"),
                row("id", 5, "exp", 5000, "title", "Champion", "level", 5, "description", "5000 points"));
        table(2, "ref_achievement_type", row("id", 1, "sort", 1, "type", "Distance"));
        table(3, "ref_achievement", row("id", 31, "title", "First 5K", "description", "Run 5 km in all", "icon_off_url", "res:///0",
                        "icon_url", "res:///0", "type_id", 1, "p_value", 5, "p_type", 0, "title_detail", "Five kilometres", "description_ext", "You ran 5 km"),
                row("id", 32, "title", "First 100 km ride", "description", "Ride 100 km in all", "icon_off_url", "res:///0",
                        "icon_url", "res:///0", "type_id", 1, "p_value", 100, "p_type", 1, "title_detail", "A hundred kilometres", "description_ext", "You rode 100 km"));
        table(4, "help_categories", row("id", 1, "language_code", "en", "sort", 1, "title", "Running"),
                row("id", 2, "language_code", "en", "sort", 2, "title", "Account"));
        table(5, "help_contents", row("id", 11, "category_id", 1, "language_code", "en", "sort", 1, "title", "How is my distance measured?",
                        "content_url", "data:text/html,<p>The distance is summed from the GPS fixes of the record.</p>"),
                row("id", 21, "category_id", 2, "language_code", "en", "sort", 1, "title", "How do I change my password?",
                        "content_url", "data:text/html,<p>Open the settings, then the account and its password.</p>"));
    }

    static void register(StandInServer s) {
        s.on("/AD", r -> ad);
        s.on("/LastVersion", Common::lastVersion);
        s.on("/Version", r -> versions);
        s.on("/Version/Ref", r -> refRows.getOrDefault(r.query.getOrDefault("TableName", ""), new ArrayList<JsonObject>()));
    }

    /** Serves the rows as the reference table of the id, version 1. */
    private static void table(int id, String name, JsonObject... rows) {
        refRows.put(name, new ArrayList<>(Arrays.asList(rows)));
        versions.add(row("Id", id, "Name", name, "Version", 1, "JsonUrl", ""));
    }

    private static JsonObject row(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Number) o.addProperty((String) keyValues[i], (Number) keyValues[i + 1]);
            else o.addProperty((String) keyValues[i], (String) keyValues[i + 1]);
        }
        return o;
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
