package com.galvoto.lightning.utils;

import java.text.DecimalFormat;

/**
 * Number patterns for the share picture, written with '.' as decimal separator in every language,
 * as DecimalFormatLanguageUtils makes them.
 */
public class NumberFormats {

    public static DecimalFormat getDecimalFormat(String pattern) {
        return DecimalFormatLanguageUtils.setLanguageFormat(pattern);
    }
}
