// Stand-in for the Crashlytics internals (com.crashlytics.android.c) that the fragment in the tree uses,
// which no registry serves; the shrunk names are the ones it uses. A crash report: a() its name, b() its id, c() its file, d() all
// its files, e() its headers, f() removes it.
package com.crashlytics.android.c;

import java.io.File;
import java.util.Map;

interface ah {
    String a();

    String b();

    File c();

    File[] d();

    Map<String, String> e();

    void f();
}
