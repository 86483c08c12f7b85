// Stand-in for the Umeng push SDK, which no registry serves: plain no-ops that keep the code running.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() { }
}
