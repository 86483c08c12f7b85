// Stand-in for the Facebook Android SDK (served as com.facebook.android:facebook-login/-share 4.42.0, but
// not used: its sign-in and share are Facebook's services, which are not here, its graph requests go to
// Facebook's servers, and it needs the android.support libraries). The SDK's error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
