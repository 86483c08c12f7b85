// Stand-in for the Facebook Android SDK (served as com.facebook.android:facebook-login/-share 4.42.0, but
// not used: its sign-in and share are Facebook's services, which are not here, its graph requests go to
// Facebook's servers, and it needs the android.support libraries). A sign-in token.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
}
