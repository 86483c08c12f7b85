package com.galvoto.lightning.utils;

/**
 * The share calendar's name for DensityUtils: dpToPx.
 */
public class DisplayUtils extends DensityUtils {
}
