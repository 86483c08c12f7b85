// Stand-in for the Facebook Android SDK (served as com.facebook.android:facebook-login/-share 4.42.0, but
// not used: its sign-in and share are Facebook's services, which are not here, its graph requests go to
// Facebook's servers, and it needs the android.support libraries). A shared link.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    public final Uri contentUrl;
    public final String quote;
    public final Uri imageUrl;

    private ShareLinkContent(Builder b) {
        contentUrl = b.contentUrl;
        quote = b.quote;
        imageUrl = b.imageUrl;
    }

    public static final class Builder {
        private Uri contentUrl;
        private String quote;
        private Uri imageUrl;

        public Builder setContentUrl(Uri url) { contentUrl = url; return this; }
        public Builder setQuote(String quote) { this.quote = quote; return this; }
        public Builder setImageUrl(Uri url) { imageUrl = url; return this; }
        public ShareLinkContent build() { return new ShareLinkContent(this); }
    }
}
