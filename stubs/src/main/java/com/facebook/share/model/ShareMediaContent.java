// Stand-in for the Facebook Android SDK (served as com.facebook.android:facebook-login/-share 4.42.0, but
// not used: its sign-in and share are Facebook's services, which are not here, its graph requests go to
// Facebook's servers, and it needs the android.support libraries). Shared photos.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent {
    public final List<SharePhoto> media;

    private ShareMediaContent(List<SharePhoto> media) {
        this.media = media;
    }

    public static final class Builder {
        private final List<SharePhoto> media = new ArrayList<SharePhoto>();

        public Builder addMedium(SharePhoto photo) { media.add(photo); return this; }
        public ShareMediaContent build() { return new ShareMediaContent(media); }
    }
}
