/*
 * Holds the app's custom permission names as string constants so code can refer to them without
 * retyping.
 */
package com.galvoto.lightning;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.galvoto.lightning.permission.C2D_MESSAGE";
    public static final java.lang.String MESSAGE="com.galvoto.lightning.push.permission.MESSAGE";
    public static final java.lang.String MIPUSH_RECEIVE="com.galvoto.lightning.permission.MIPUSH_RECEIVE";
  }
}
