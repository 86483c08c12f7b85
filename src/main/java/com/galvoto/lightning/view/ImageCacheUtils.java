/*
 * Declares an empty class in the view package, with no members.
 */
package com.galvoto.lightning.view;

public class ImageCacheUtils {

}
