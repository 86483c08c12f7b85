/*
 * Links a request source to PermissionActivity: b() starts that activity through the source's
 * context and passes this object as its listener. The later call back into a() then runs onAction
 * on the registered h.a callback.
 */
package com.yanzhenjie.permission.d.a;

import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.e.c;
import com.yanzhenjie.permission.h;

public class a implements PermissionActivity.a, h {
    private static final com.yanzhenjie.permission.f.a a_4 = new com.yanzhenjie.permission.f.a();
    private h.a c;
    private c b;

    public a(c source) {
        this.b = source;
    }

    @Override
    public void c() {
        new b(this.b).a(-1);
    }

    @Override
    public void a(int requestCode) {
        new b(this.b).a(requestCode);
    }

    @Override
    public void d() {
    }

    @Override
    public h a(h.a callback) {
        // Returns this so registration can be chained before b(); if no callback was ever set, a()
        // runs nothing.
        this.c = callback;
        return this;
    }

    @Override
    public void b() {
        PermissionActivity.a(this.b.a(), this);
    }

    @Override
    public void a() {
        // Notify the callback after a short delay
        a_4.a(new Runnable() {
            @Override
            public void run() {
                if (com.yanzhenjie.permission.d.a.a.this.c != null) {
                    com.yanzhenjie.permission.d.a.a.this.c.onAction();
                }
            }
        }, 100L);
    }
}
