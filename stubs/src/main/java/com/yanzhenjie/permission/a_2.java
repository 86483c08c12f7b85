// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no registry serves; the
// shrunk names are the ones the code uses. An action run with the permissions granted or denied.
package com.yanzhenjie.permission;

public interface a_2<T> {
    void onAction(T data);
}
