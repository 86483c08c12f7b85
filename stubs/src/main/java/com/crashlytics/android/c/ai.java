// Stand-in for the Crashlytics internals (com.crashlytics.android.c) that the fragment in the tree uses,
// which no registry serves; the shrunk names are the ones it uses. The headers every report starts with (none here).
package com.crashlytics.android.c;

import java.util.Collections;
import java.util.Map;

class ai {
    static final Map<String, String> a = Collections.emptyMap();
}
