/*
 * Server stand-in, match area: race rooms, written from the app's calls (http/APIService
 * "/Match/Room..." and the screens that use them: activity/CreateCompetitionActivity,
 * ToCompetitionActivity, SearchRoomActivity, WarmUpActivity, RunningReadyActivity).
 * A room (model/CreateCompetitionBean) is made from model/MatchBean (Name, MemberCount, Invite,
 * MatchType 0 distance in metres / 1 time in minutes, MatchValue); it starts START_SECONDS after it
 * is made (RemainSeconds counts down to it) and is private when it invites friends. Entering a room
 * makes a member (model/EnterCompetitionBean); a member reports its distance through Update and
 * gets the room's members back, farthest first (model/RoomUserBean); Exit leaves the room.
 * "/Match/Room/Result?Id=" (activity/PlayDetailActivity, model/CompetitionDetailBean) answers the
 * room and its members' results: the run each posted for the room (Sport's records with that
 * MatchRoomId: Distance, RunTime in seconds), else the distance it reported, ranked by the room's
 * race: a distance race puts those who covered it first, fewest seconds first; then farthest first.
 * Lists and searches page by the last room Id the app holds. Codes: 1 no session, 88 no such room
 * open to enter (unknown, started or full) or no such member.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Match {

    /** Seconds from a room's making to its start. */
    public static final int START_SECONDS = 120;
    private static final int PAGE = 10;

    /** Rooms by Id (with StartTime in epoch seconds and the Invite list). */
    private static final Map<Integer, JsonObject> rooms = new LinkedHashMap<>();
    /** Members by Id: RoomId, ProfileId, Distance, Date. */
    private static final Map<Integer, JsonObject> members = new LinkedHashMap<>();
    private static int nextRoom = 1;
    private static int nextMember = 1;

    static void register(StandInServer s) {
        s.on("/Match/Room/Create", Match::create);
        s.on("/Match/Room/Enter", r -> enter(Accounts.profileId(r), room(r.json().get("Id").getAsInt())));
        s.on("/Match/Room/Enter/Auto", Match::auto);
        s.on("/Match/Room", r -> list(r, false));
        s.on("/Match/Room/Invited", r -> list(r, true));
        s.on("/Match/Room/Search", r -> list(r, false));
        s.on("/Match/Room/Refresh", Match::refresh);
        s.on("/Match/Room/Update", Match::update);
        s.on("/Match/Room/Exit", Match::exit);
        s.on("/Match/Room/Result", Match::result);
    }

    /** The profile ids of a room's members, in the order they entered. */
    public static synchronized List<Integer> memberProfiles(int roomId) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject m : members.values()) {
            if (m.get("RoomId").getAsInt() == roomId) out.add(m.get("ProfileId").getAsInt());
        }
        return out;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static synchronized Object create(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        JsonObject b = r.json();
        JsonArray invite = b.has("Invite") && b.get("Invite").isJsonArray() ? b.getAsJsonArray("Invite") : new JsonArray();
        JsonObject room = new JsonObject();
        room.addProperty("Id", nextRoom++);
        room.addProperty("Name", b.get("Name").getAsString());
        room.addProperty("ProfileId", profileId);
        room.addProperty("MatchType", b.get("MatchType").getAsInt());
        room.addProperty("MatchValue", b.get("MatchValue").getAsInt());
        // the maker and the invited friends, or the head count chosen
        room.addProperty("MaxMemberCount", invite.size() > 0 ? invite.size() + 1 : b.get("MemberCount").getAsInt());
        room.addProperty("IsPrivate", invite.size() > 0 ? 1 : 0);
        room.addProperty("StartTime", now() + START_SECONDS);
        room.add("Invite", invite);
        rooms.put(room.get("Id").getAsInt(), room);
        return view(room);
    }

    /** The room as the app reads it: members so far and seconds to the start. */
    private static JsonObject view(JsonObject room) {
        JsonObject v = room.deepCopy();
        v.remove("Invite");
        v.remove("StartTime");
        v.addProperty("MemberCount", memberProfiles(room.get("Id").getAsInt()).size());
        v.addProperty("RemainSeconds", room.get("StartTime").getAsLong() - now());
        return v;
    }

    private static boolean open(JsonObject room) {
        return room.get("StartTime").getAsLong() > now()
                && memberProfiles(room.get("Id").getAsInt()).size() < room.get("MaxMemberCount").getAsInt();
    }

    private static synchronized JsonObject room(int id) throws StandInServer.Failure {
        JsonObject room = rooms.get(id);
        if (room == null) throw new StandInServer.Failure(88, "no such room");
        return room;
    }

    /** Makes the profile a member of an open room (once); answers the member. */
    private static synchronized JsonObject enter(int profileId, JsonObject room) throws StandInServer.Failure {
        int roomId = room.get("Id").getAsInt();
        for (JsonObject m : members.values()) {
            if (m.get("RoomId").getAsInt() == roomId && m.get("ProfileId").getAsInt() == profileId) return m;
        }
        if (!open(room)) throw new StandInServer.Failure(88, "the room has started or is full");
        JsonObject m = new JsonObject();
        m.addProperty("Id", nextMember++);
        m.addProperty("RoomId", roomId);
        m.addProperty("ProfileId", profileId);
        m.addProperty("Distance", 0);
        m.addProperty("Date", StandInServer.date(System.currentTimeMillis()));
        members.put(m.get("Id").getAsInt(), m);
        return m;
    }

    /** Enters the first open public room of the same race; 88 when there is none. */
    private static synchronized Object auto(StandInServer.Request r) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        JsonObject b = r.json();
        for (JsonObject room : rooms.values()) {
            if (room.get("IsPrivate").getAsInt() == 0 && open(room)
                    && room.get("MatchType").getAsInt() == b.get("MatchType").getAsInt()
                    && room.get("MatchValue").getAsInt() == b.get("MatchValue").getAsInt()) {
                JsonObject answer = new JsonObject();
                answer.add("member", enter(profileId, room));
                answer.add("room", view(room));
                return answer;
            }
        }
        throw new StandInServer.Failure(88, "no such room");
    }

    /**
     * Rooms not yet started after the Id given: the public ones (by Keyword in the name when
     * searching), or the private ones that invite the profile or that it made.
     */
    private static synchronized Object list(StandInServer.Request r, boolean invited) throws StandInServer.Failure {
        int profileId = Accounts.profileId(r);
        int after = Integer.parseInt(r.query.getOrDefault("Id", "0"));
        String keyword = r.query.get("Keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : rooms.values()) {
            if (room.get("Id").getAsInt() <= after || room.get("StartTime").getAsLong() <= now()) continue;
            boolean mine = room.get("ProfileId").getAsInt() == profileId;
            for (JsonElement e : room.getAsJsonArray("Invite")) mine |= e.getAsInt() == profileId;
            if (invited ? room.get("IsPrivate").getAsInt() == 1 && mine : room.get("IsPrivate").getAsInt() == 0
                    && (keyword == null || room.get("Name").getAsString().contains(keyword))) {
                out.add(view(room));
            }
            if (out.size() == PAGE) break;
        }
        return out.isEmpty() ? null : out;
    }

    /** The rooms of the Ids given, with their member counts now. */
    private static synchronized Object refresh(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : r.json().getAsJsonArray("RoomIds")) {
            JsonObject room = rooms.get(id.getAsInt());
            if (room != null) out.add(view(room));
        }
        return out;
    }

    private static synchronized JsonObject member(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject m = members.get(r.json().get("MemberId").getAsInt());
        if (m == null || m.get("ProfileId").getAsInt() != Accounts.profileId(r)) throw new StandInServer.Failure(88, "no such member");
        return m;
    }

    /** The members of a room, farthest first, with their profiles' names, photos and countries. */
    private static List<JsonObject> roomUsers(int roomId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members.values()) {
            if (m.get("RoomId").getAsInt() != roomId) continue;
            JsonObject p = Accounts.profileById(m.get("ProfileId").getAsInt());
            JsonObject u = new JsonObject();
            u.addProperty("ProfileId", m.get("ProfileId").getAsInt());
            u.addProperty("Distance", m.get("Distance").getAsDouble());
            for (String key : new String[]{"NickName", "PhotoUrl", "CountryCode"}) {
                u.addProperty(key, p.has(key) ? p.get(key).getAsString() : "");
            }
            out.add(u);
        }
        out.sort((a, b) -> Double.compare(b.get("Distance").getAsDouble(), a.get("Distance").getAsDouble()));
        return out;
    }

    /** A member's distance so far (when sent); answers the room's members. */
    private static synchronized Object update(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject m = member(r);
        JsonObject b = r.json();
        if (b.has("Distance")) m.addProperty("Distance", b.get("Distance").getAsDouble());
        return roomUsers(m.get("RoomId").getAsInt());
    }

    /** The member leaves its room; answers the members left. */
    private static synchronized Object exit(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject m = member(r);
        members.remove(m.get("Id").getAsInt());
        return roomUsers(m.get("RoomId").getAsInt());
    }

    /** The room and its members with their results, best first (see the header). */
    private static synchronized Object result(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        JsonObject room = room(Integer.parseInt(r.query.getOrDefault("Id", "0")));
        int roomId = room.get("Id").getAsInt();
        int target = room.get("MatchValue").getAsInt();
        List<JsonObject> runners = roomUsers(roomId);
        for (JsonObject u : runners) {
            JsonObject p = Accounts.profileById(u.get("ProfileId").getAsInt());
            u.addProperty("Level", p.has("Level") ? p.get("Level").getAsInt() : 1);
            for (JsonObject run : Sport.records(u.get("ProfileId").getAsInt())) {
                if (run.has("MatchRoomId") && run.get("MatchRoomId").getAsInt() == roomId) {
                    u.addProperty("Distance", run.get("Distance").getAsDouble());
                    u.addProperty("RunTime", String.valueOf(run.get("RunTime").getAsInt()));
                }
            }
        }
        Comparator<JsonObject> farthest = Comparator.comparingDouble(u -> -u.get("Distance").getAsDouble());
        runners.sort(room.get("MatchType").getAsInt() != 0 ? farthest
                : Comparator.comparing((JsonObject u) -> u.get("Distance").getAsDouble() < target)
                .thenComparingInt(u -> u.has("RunTime") ? Integer.parseInt(u.get("RunTime").getAsString()) : Integer.MAX_VALUE)
                .thenComparing(farthest));
        JsonObject answer = new JsonObject();
        answer.add("room", view(room));
        answer.add("member", StandInServer.GSON.toJsonTree(runners));
        return answer;
    }
}
