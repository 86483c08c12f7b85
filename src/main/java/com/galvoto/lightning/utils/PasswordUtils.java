/*
 * Accepts a password only if it mixes letters and digits and contains nothing but letters, digits
 * and ';'.
 */
package com.galvoto.lightning.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtils {
    public static boolean getStringFormat(Context ctx, String strings) {
        boolean b = false;
        //只输入字母
        Pattern pLetter = Pattern.compile("^[A-Za-z;]+$", Pattern.CASE_INSENSITIVE);
        Matcher mLetter = pLetter.matcher(strings);
        // Letters-only and digits-only strings are rejected first, with ';' allowed in each class.
        // So "abc" and ";;" give false, "ab12" and "a;1" give true, and "" and "ab1!" give false.
        b = mLetter.find();

        if (b) {
            b = false;
        } else {
            //只输入数字
            Pattern pNumber = Pattern.compile("^[0-9;]+$", Pattern.CASE_INSENSITIVE);
            Matcher mNumber = pNumber.matcher(strings);
            b = mNumber.find();
            if (b) {
                b = false;
            } else {

                //数字字母混合
                Pattern pd = Pattern.compile("^[A-Za-z0-9;]+$", Pattern.CASE_INSENSITIVE);
                Matcher md = pd.matcher(strings);
                b = md.find();
                if (b) {
                    System.out.println("英数混合");
                }
            }
        }


        return b;
    }

}
