package com.galvoto.lightning.utils;

/**
 * The share calendar's name for TimeFormatter: format(millis, pattern).
 */
public class TimeFormatUtils extends TimeFormatter {
}
