/*
 * Server stand-in for the third-party user API that the app calls directly after a Weibo sign-in
 * (http/APIWBService: GET /2/users/show.json?access_token=&uid=, answered without the envelope;
 * RetrofitWBHelper points at this server). It knows the one account that the Weibo SDK stand-in
 * signs in (com.sina.weibo.sdk.auth.sso.SsoHandler) and checks its token.
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.nio.charset.StandardCharsets;

public class ThirdParty {

    static void register(StandInServer s) {
        s.on("/2/users/show.json", ThirdParty::weiboUser);
    }

    private static Object weiboUser(StandInServer.Request r) throws StandInServer.Failure {
        JsonObject user = new JsonObject();
        if (SsoHandler.STAND_IN_UID.equals(r.query.get("uid")) && SsoHandler.STAND_IN_TOKEN.equals(r.query.get("access_token"))) {
            user.addProperty("id", SsoHandler.STAND_IN_UID);
            user.addProperty("name", "Weibo Stand-in");
            user.addProperty("gender", "f");
            user.addProperty("avatar_hd", "");
        } else {
            user.addProperty("error", "invalid_access_token");
            user.addProperty("error_code", 21332);
        }
        return new StandInServer.Raw(StandInServer.GSON.toJson(user).getBytes(StandardCharsets.UTF_8), "application/json");
    }
}
