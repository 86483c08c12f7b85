// Stand-in for the Twitter Kit SDK, which no registry serves; the shrunk names are the ones the code
// uses. The tweet composer: new i.a(context).a(text).a(image).a(url).d() shows it;
// here the tweet completes at once (the last one is kept in i.lastTweet).
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.net.Uri;

import java.net.URL;

public class i {
    public static a lastTweet;

    public static class a {
        public String text;
        public Uri image;
        public URL url;

        public a(Context context) {
        }

        public a a(String text) { this.text = text; return this; }
        public a a(Uri image) { this.image = image; return this; }
        public a a(URL url) { this.url = url; return this; }
        public void d() { lastTweet = this; }
    }
}
