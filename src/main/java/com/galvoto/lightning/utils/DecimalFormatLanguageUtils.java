/*
 * Builds a DecimalFormat from the given pattern with its decimal separator forced to '.', so
 * output such as 3.50 keeps a point under locales that use a comma.
 */
package com.galvoto.lightning.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DecimalFormatLanguageUtils {

    /**
     * 生成以'.'作为小数点的小数格式
     * @param format "#######0.00"
     */
    public static DecimalFormat setLanguageFormat(String format) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat(format);//格式化位数
        decimalFormat.setDecimalFormatSymbols(symbols);
        return decimalFormat;
    }

}
