// Stand-in for the Facebook Android SDK (served as com.facebook.android:facebook-login/-share 4.42.0, but
// not used: its sign-in and share are Facebook's services, which are not here, its graph requests go to
// Facebook's servers, and it needs the android.support libraries). The one stand-in account that a sign-in gives.
package com.facebook;

public final class FacebookStandIn {
    public static final String USER_ID = "fb-stand-in-1";
    public static final String TOKEN = "fb-stand-in-token";
    public static final String NAME = "Facebook Stand-in";
    public static final String GENDER = "male";

    private FacebookStandIn() {
    }
}
