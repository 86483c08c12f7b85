// Stand-in for the Twitter Kit SDK, which no registry serves; the shrunk names are the ones the code
// uses. Set-up: o.a(context) initialises the kit (nothing to do here).
package com.twitter.sdk.android.core;

import android.content.Context;

public class o {
    public static void a(Context context) {
    }
}
