package com.galvoto.lightning.mychange.fun;

import java.text.DecimalFormat;

/**
 * Amounts of energy coins and money with thousands separators, e.g. 1234567 as "1,234,567".
 */
public class MoneyFormatter {

    public static String format(long amount) {
        return new DecimalFormat("#,##0").format(amount);
    }

    public static String formatCoin(long coins) {
        return format(coins);
    }

    public static String formatMoney(long money) {
        return format(money);
    }
}
