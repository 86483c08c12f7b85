/*
 * Server stand-in, translations: machine translation can't be had here, so each call answers the
 * text it was asked about as its own translation. /Translate/Content (http/APIService,
 * {TargetId: post id}) answers the post's Body, /Translate/Reply ({TargetId: reply id}) the
 * reply's Comment and ReplyComment (model/TranslateBean keys), both looked up in the community
 * area (Community); /v2/Translate (mychange/net/ApiService, {Text, LanguageCode}) answers the Text
 * sent (bean/ReqTranslateByText keys: LanguageCode, Result).
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonObject;

public class Translate {

    static void register(StandInServer s) {
        s.on("/Translate/Content", r -> {
            JsonObject p = Community.posts.get(target(r));
            if (p == null) throw new StandInServer.Failure(4, "no such content");
            JsonObject out = new JsonObject();
            out.addProperty("Body", Community.str(p, "Body"));
            return out;
        });
        s.on("/Translate/Reply", r -> {
            JsonObject reply = Community.replies.get(target(r));
            if (reply == null) throw new StandInServer.Failure(4, "no such reply");
            return reply(reply);
        });
        s.on("/v2/Translate", r -> {
            Accounts.profileId(r);
            JsonObject b = r.json();
            JsonObject out = new JsonObject();
            out.addProperty("LanguageCode", Community.str(b, "LanguageCode"));
            out.addProperty("Result", Community.str(b, "Text"));
            return out;
        });
    }

    /** A reply's or a comment's translation: its Comment and ReplyComment, each as its own. */
    static JsonObject reply(JsonObject reply) {
        JsonObject out = new JsonObject();
        out.addProperty("Comment", Community.str(reply, "Comment"));
        out.addProperty("ReplyComment", Community.str(reply, "ReplyComment"));
        return out;
    }

    /** The TargetId asked about, for a signed-in user. */
    private static int target(StandInServer.Request r) throws StandInServer.Failure {
        Accounts.profileId(r);
        return r.json().get("TargetId").getAsInt();
    }
}
