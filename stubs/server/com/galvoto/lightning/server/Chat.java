/*
 * Server stand-in, chat area: the websocket side of the app's chat (im/JWebSocketClientService,
 * activity/personaltraining/ChatDialogueActivity, DialogueActivity) on org.java_websocket's server
 * on a free loopback port, which register() starts and names in the "lightning.websocket" system
 * property that http/HttpConfig reads, and the HTTP chat searches ("/v2/Chat/Search...").
 * Frames are JSON {type, value}, value a JSON string. From the app: 2 sign-in {profile_id,
 * nick_name, avatar, user_type}, 4 send {body, guid, target (the app hides its key: the empty
 * key), type}, 5 history {target, offset}, 7 heartbeat, 9 dialogue list, 10 open a dialogue
 * {target}, 1 leave it. To the app: 5 a message from another user (value: the message), 6 an
 * answer {msgType, result}: 4 the sent message as stored, 5 the history (20 newest after offset),
 * 9 the dialogues with their new message counts, 10 the dialogue is open.
 * Message types: 0 text, 1 image, 2 questionnaire, 3 relation changed, 4 recall of guid.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Chat {

    /** Every message, oldest first. */
    static final List<JsonObject> messages = new ArrayList<>();
    /** Who each signed-in socket is: {profile_id, nick_name, avatar, user_type}. */
    static final Map<WebSocket, JsonObject> users = new ConcurrentHashMap<>();
    private static int nextId = 1;

    static void register(StandInServer s) {
        s.on("/v2/Chat/Search", r -> Coaching.page(r, "Index", partners(r, false)));
        s.on("/v2/Chat/Search/Message", r -> Coaching.page(r, "Index", partners(r, true)));
        WebSocketServer ws = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                users.remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                frame(conn, message);
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
                frame(conn, StandardCharsets.UTF_8.decode(message).toString());
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onStart() {
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        long end = System.currentTimeMillis() + 5000;
        while (ws.getPort() <= 0 && System.currentTimeMillis() < end) Thread.yield();
        System.setProperty("lightning.websocket", "ws://127.0.0.1:" + ws.getPort() + "/");
    }

    /** Whether the user's chat client has signed in on an open socket. */
    public static boolean online(int profileId) {
        for (JsonObject u : users.values()) {
            if (u.get("profile_id").getAsInt() == profileId) return true;
        }
        return false;
    }

    /** The messages between the two users, oldest first. */
    public static synchronized List<JsonObject> between(int a, int b) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            int from = m.get("from").getAsInt();
            int to = m.get("to").getAsInt();
            if ((from == a && to == b) || (from == b && to == a)) out.add(m);
        }
        return out;
    }

    private static void send(WebSocket conn, int type, Object value) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.addProperty("value", StandInServer.GSON.toJson(value));
        conn.send(StandInServer.GSON.toJson(frame).getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(WebSocket conn, int msgType, Object result) {
        JsonObject value = new JsonObject();
        value.addProperty("msgType", msgType);
        value.add("result", StandInServer.GSON.toJsonTree(result));
        send(conn, 6, value);
    }

    private static int target(JsonObject v) {
        JsonElement t = v.has("target") ? v.get("target") : v.get("");
        return t == null || t.isJsonNull() ? 0 : t.getAsInt();
    }

    /** A user as a message names them, from the profile. */
    private static JsonObject user(int id) {
        JsonObject p = Accounts.profileById(id);
        JsonObject u = new JsonObject();
        u.addProperty("ProfileId", id);
        u.addProperty("nick_name", Community.str(p, "NickName"));
        u.addProperty("avatar", Community.str(p, "PhotoUrl"));
        int type = 0;
        if (p != null && p.has("IsSuperStar") && p.get("IsSuperStar").getAsInt() > 0) type = 2;
        else if (p != null && p.has("IsPersonalTrainer") && p.get("IsPersonalTrainer").getAsInt() > 0) type = 3;
        else if (p != null && p.has("IsTalent") && p.get("IsTalent").getAsInt() > 0) type = 1;
        u.addProperty("user_type", type);
        return u;
    }

    private static synchronized void frame(WebSocket conn, String text) {
        JsonObject frame = StandInServer.GSON.fromJson(text, JsonObject.class);
        int type = frame.get("type").getAsInt();
        String raw = frame.has("value") && !frame.get("value").isJsonNull() ? frame.get("value").getAsString() : "";
        JsonObject v = raw.isEmpty() ? new JsonObject() : StandInServer.GSON.fromJson(raw, JsonObject.class);
        if (type == 2) {
            users.put(conn, v);
            return;
        }
        JsonObject me = users.get(conn);
        if (me == null) return;
        int myId = me.get("profile_id").getAsInt();
        if (type == 4) {
            int to = target(v);
            if (Accounts.profileById(to) == null) return;
            int kind = v.has("type") ? v.get("type").getAsInt() : 0;
            JsonObject m;
            if (kind == 4) {
                m = null;
                for (JsonObject old : messages) {
                    if (old.get("guid").getAsString().equals(Community.str(v, "guid")) && old.get("from").getAsInt() == myId) m = old;
                }
                if (m == null) return;
                m.addProperty("is_delete", 1);
                m = m.deepCopy();
                m.addProperty("type", 4);
            } else {
                m = new JsonObject();
                m.addProperty("ID", String.valueOf(nextId++));
                m.addProperty("guid", Community.str(v, "guid"));
                m.addProperty("from", myId);
                m.addProperty("to", to);
                m.addProperty("type", kind);
                m.addProperty("body", Community.str(v, "body"));
                m.addProperty("is_read", 0);
                m.addProperty("is_delete", 0);
                m.addProperty("message_state", 1);
                m.addProperty("created_at", Community.now().replace('T', ' '));
                m.add("from_user", user(myId));
                m.add("to_user", user(to));
                messages.add(m);
            }
            answer(conn, 4, m);
            for (Map.Entry<WebSocket, JsonObject> e : users.entrySet()) {
                if (e.getValue().get("profile_id").getAsInt() == to) send(e.getKey(), 5, m);
            }
        } else if (type == 5) {
            List<JsonObject> all = between(myId, target(v));
            int offset = v.has("offset") ? v.get("offset").getAsInt() : 0;
            JsonArray page = new JsonArray();
            for (int i = all.size() - 1 - offset; i >= 0 && page.size() < 20; i--) {
                if (all.get(i).get("to").getAsInt() == myId) all.get(i).addProperty("is_read", 1);
                page.add(all.get(i));
            }
            answer(conn, 5, page);
        } else if (type == 9) {
            answer(conn, 9, dialogues(myId));
        } else if (type == 10) {
            answer(conn, 10, new JsonObject());
        }
    }

    /** The user's dialogues, newest last message first, each with its count of unread messages. */
    static synchronized JsonArray dialogues(int me) {
        Map<Integer, JsonObject> last = new java.util.LinkedHashMap<>();
        Map<Integer, Integer> unread = new java.util.HashMap<>();
        for (JsonObject m : messages) {
            int from = m.get("from").getAsInt();
            int to = m.get("to").getAsInt();
            if (from != me && to != me) continue;
            int other = from == me ? to : from;
            last.remove(other);
            last.put(other, m);
            if (to == me && m.get("is_read").getAsInt() == 0) unread.merge(other, 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : last.entrySet()) {
            JsonObject d = new JsonObject();
            d.add("msg", e.getValue());
            d.add("from_user", e.getValue().get("from_user"));
            d.add("to_user", e.getValue().get("to_user"));
            d.addProperty("new_msg_count", unread.getOrDefault(e.getKey(), 0));
            out.add(d);
        }
        JsonArray newest = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) newest.add(out.get(i));
        return newest;
    }

    /** The viewer's chat partners whose nickname (or, for messages, a message with them) holds the keyword (bean/SearchChatBean). */
    private static synchronized List<JsonObject> partners(StandInServer.Request r, boolean inMessages) throws StandInServer.Failure {
        int me = Accounts.profileId(r);
        String keyword = r.query.getOrDefault("Keyword", "").trim();
        if (keyword.isEmpty()) throw new StandInServer.Failure(2, "empty keyword");
        List<JsonObject> out = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            int from = m.get("from").getAsInt();
            int to = m.get("to").getAsInt();
            if (from != me && to != me) continue;
            int other = from == me ? to : from;
            boolean hit = inMessages ? m.get("type").getAsInt() == 0 && Community.str(m, "body").contains(keyword)
                    : Community.str(Accounts.profileById(other), "NickName").contains(keyword);
            if (!hit || (!inMessages && seen.contains(other))) continue;
            seen.add(other);
            JsonObject row = Coaching.person(other, me);
            row.addProperty("Comment", inMessages ? Community.str(m, "body") : Community.str(Accounts.profileById(other), "Comment"));
            row.addProperty("Created", Community.str(m, "created_at"));
            out.add(row);
        }
        return out;
    }
}
