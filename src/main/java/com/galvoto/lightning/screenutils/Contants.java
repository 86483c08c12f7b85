/*
 * Holds app-wide constants: a debug switch and this application's package name.
 */
package com.galvoto.lightning.screenutils;

public class Contants {
    public static final boolean DEBUG = true;
    // 本程序的包名
    public static final String PACKAGE_NAME = "com.galvoto.lightning";
}
