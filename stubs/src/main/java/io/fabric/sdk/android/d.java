// Stand-in for the Fabric core (io.fabric.sdk.android), which no registry serves; the shrunk names are
// the ones the crashlytics fragment in the tree uses: d.i() is the logger, whose a(tag, text) is a debug
// line (to Android's log).
package io.fabric.sdk.android;

import android.util.Log;

public class d {
    public interface Logger {
        void a(String tag, String text);
    }

    private static final Logger LOGGER = new Logger() {
        @Override
        public void a(String tag, String text) {
            Log.d(tag, text);
        }
    };

    public static Logger i() {
        return LOGGER;
    }
}
