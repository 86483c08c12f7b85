// Stand-in for the Facebook Android SDK (served as com.facebook.android:facebook-login/-share 4.42.0, but
// not used: its sign-in and share are Facebook's services, which are not here, its graph requests go to
// Facebook's servers, and it needs the android.support libraries). A result callback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
