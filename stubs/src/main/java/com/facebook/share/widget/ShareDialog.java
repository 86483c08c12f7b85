// Stand-in for the Facebook Android SDK (served as com.facebook.android:facebook-login/-share 4.42.0, but
// not used: its sign-in and share are Facebook's services, which are not here, its graph requests go to
// Facebook's servers, and it needs the android.support libraries). The share dialog: a share completes at once (the last one is kept in lastShared).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public enum Mode { AUTOMATIC, NATIVE, WEB, FEED }

    public static ShareContent lastShared;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> type) {
        return true;
    }

    public void show(ShareContent content) {
        lastShared = content;
    }

    public void show(ShareContent content, Mode mode) {
        lastShared = content;
    }
}
