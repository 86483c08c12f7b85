/*
 * Immutable holder pairing an optional string and an int with an array of nested records, each
 * carrying two longs, two strings and an int; shorter constructors fill defaults.
 */
package com.crashlytics.android.c.a.a;

public class f {
    public static final int a = 4;
    public final String b;
    public final int c;
    public final a[] d;

    public f(int c, a[] d) {
        // Passes null for b, so b may be null for objects built this way.
        this(null, c, d);
    }

    public f(String b, int c, a[] d) {
        this.b = b;
        this.c = c;
        // Stores the caller's array reference as is, so later changes to that array show through.
        this.d = d;
    }

    public static final class a {
        public final long a;
        public final String b;
        public final String c;
        public final long d;
        public final int e;

        public a(long a, int e) {
            this(a, "", e);
        }

        public a(long a, String b, int e) {
            // Missing strings default to "" and d to 0, so b and c are non-null here.
            this(a, b, "", 0, e);
        }

        public a(long a, String b, String c, long d, int e) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
            this.e = e;
        }
    }
}
