// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. The app-settings step: a(h.a) sets what runs on coming back, b() opens it.
package com.yanzhenjie.permission;

public interface h {
    interface a {
        void onAction();
    }

    h a(a callback);

    void b();

    void c();

    void a(int requestCode);

    void d();
}
