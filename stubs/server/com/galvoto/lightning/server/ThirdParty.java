/*
 * Server stand-in for the third-party user API that the app calls directly after a Weibo sign-in
 * (http/APIWBService: GET /2/users/show.json?access_token=&uid=, answered without the envelope;
 * RetrofitWBHelper points at this server). It knows the one account that the Weibo SDK stand-in
 * signs in (com.sina.weibo.sdk.auth.sso.SsoHandler) and checks its token.
 * After a WeChat sign-in (http/APIWXService, RetrofitWXHelper): GET /sns/oauth2/access_token
 * exchanges the code that the WeChat SDK stand-in hands back (WXAPIFactory.STAND_IN_CODE, the one
 * stand-in WeChat account) for a new access token, and GET /sns/userinfo answers that account's
 * profile to a token it issued, in WeChat's form (errcode/errmsg on a refusal).
 */
package com.galvoto.lightning.server;

import com.google.gson.JsonObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ThirdParty {
    public static final String WX_OPENID = "wx-stand-in-1";
    public static final String WX_UNIONID = "wx-stand-in-union-1";

    /** WeChat access tokens issued, with the open id each one is for. */
    private static final Map<String, String> wxTokens = new ConcurrentHashMap<>();

    static void register(StandInServer s) {
        s.on("/2/users/show.json", ThirdParty::weiboUser);
        s.on("/sns/oauth2/access_token", ThirdParty::weixinToken);
        s.on("/sns/userinfo", ThirdParty::weixinUser);
    }

    private static Object weixinToken(StandInServer.Request r) {
        JsonObject answer = new JsonObject();
        if (WXAPIFactory.STAND_IN_CODE.equals(r.query.get("code")) && "authorization_code".equals(r.query.get("grant_type"))) {
            String token = "wx-token-" + UUID.randomUUID();
            wxTokens.put(token, WX_OPENID);
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 7200);
            answer.addProperty("openid", WX_OPENID);
            answer.addProperty("scope", "snsapi_userinfo");
            answer.addProperty("unionid", WX_UNIONID);
        } else {
            answer.addProperty("errcode", 40029);
            answer.addProperty("errmsg", "invalid code");
        }
        return json(answer);
    }

    private static Object weixinUser(StandInServer.Request r) {
        JsonObject user = new JsonObject();
        String openId = r.query.get("openid");
        if (openId != null && openId.equals(wxTokens.get(r.query.get("access_token")))) {
            user.addProperty("openid", openId);
            user.addProperty("nickname", "WeChat Stand-in");
            user.addProperty("sex", 1);
            user.addProperty("headimgurl", "");
            user.addProperty("unionid", WX_UNIONID);
        } else {
            user.addProperty("errcode", 40001);
            user.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
        }
        return json(user);
    }

    private static StandInServer.Raw json(JsonObject answer) {
        return new StandInServer.Raw(StandInServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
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
