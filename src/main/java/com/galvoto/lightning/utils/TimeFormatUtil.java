package com.galvoto.lightning.utils;

/**
 * The share screens' name for TimeFormatter: formatDuration and formatDate.
 */
public class TimeFormatUtil extends TimeFormatter {
}
