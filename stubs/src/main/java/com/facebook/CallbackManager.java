// Stand-in for the Facebook Android SDK (served as com.facebook.android:facebook-login/-share 4.42.0, but
// not used: its sign-in and share are Facebook's services, which are not here, its graph requests go to
// Facebook's servers, and it needs the android.support libraries). Routes activity results to callbacks (results come at once here).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
