// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. The request a rationale goes on with (b) or cancels (c).
package com.yanzhenjie.permission;

public interface g {
    void b();

    void c();
}
