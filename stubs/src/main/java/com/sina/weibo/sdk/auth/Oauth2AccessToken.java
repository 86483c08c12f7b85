// Stand-in for the Sina Weibo SDK, which no registry serves. A sign-in token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String token;
    private final String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() { return token; }
    public String getUid() { return uid; }
}
