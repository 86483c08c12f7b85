/*
 * Declares a class with no fields or methods.
 */
package com.galvoto.lightning.api;

public class ShareUtils {
}
