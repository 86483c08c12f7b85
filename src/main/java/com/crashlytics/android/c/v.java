/*
 * Presents a fixed set of files and a string through ah, using the first file as the primary one;
 * f() deletes every file, logging each path.
 */
package com.crashlytics.android.c;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class v implements ah {

    private final File[] a;
    /**
     * Starts as a copy of ai.a; shown code never changes it afterwards.
     */
    private final Map<String, String> b = new HashMap(ai.a);
    private final String c;

    public v(String c, File[] a) {
        this.a = a;
        this.c = c;
    }

    @Override
    public String a() {
        // Requires a non-empty array, or this throws ArrayIndexOutOfBoundsException.
        return this.a[0].getName();
    }

    @Override
    public String b() {
        return this.c;
    }

    @Override
    public File c() {
        return this.a[0];
    }

    @Override
    public File[] d() {
        return this.a;
    }

    @Override
    public Map<String, String> e() {
        // Read-only view, so callers cannot alter the map.
        return Collections.unmodifiableMap(this.b);
    }

    @Override
    public void f() {
        for (File file : this.a) {
            io.fabric.sdk.android.d.i().a("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
            // The delete result is ignored, so a failed delete goes unreported.
            file.delete();
        }
    }
}
