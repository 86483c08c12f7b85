/*
 * Switches the app's resource locale to one of ten languages, picked from a given string or from
 * the current configuration's locale. Both setLanguage overloads store the context in a static
 * field and map the string to a Locale; switchLanguage writes that locale into the configuration
 * of that context's resources. A string not listed in the switch leaves the configuration
 * untouched. isChinese and isLanguageChinese are separate checks for characters from 0x4E00 to
 * 0x9FA5.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.galvoto.lightning.http.MyApp;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LanguageUtils {
    /**
     * Shared by all the static methods. switchLanguage reads it, so a setLanguage call must come
     * first to give it a context.
     */
    private static Context context;

    /**
     * 设置应用语言，未匹配的语言不做处理
     */
    public static void setLanguage(Context context2) {
        context = context2;
        // Locale.toString() includes the country when there is one, for example "zh_CN". Apart
        // from the Traditional Chinese and European Portuguese cases, such a locale matches no
        // case, and the language is left as it is.
        Locale locale = MyApp.getAppContext().getResources().getConfiguration().locale;
        switch (locale.toString()) {
            case "zh":
                switchLanguage(Locale.CHINESE);//1
                break;
            case "zh-Hant":
            case "zh__#Hant":
            case "zh_TW":
            case "zh_TW_#Hant":
            case "zh_HK":
            case "zh_HK_#Hant":
                switchLanguage(Locale.TRADITIONAL_CHINESE);//2
                break;
            case "en":
                switchLanguage(Locale.ENGLISH);//3
                break;
            case "ko":
                switchLanguage(Locale.KOREAN);//4
                break;
            case "fr":
                switchLanguage(Locale.FRENCH);//5
                break;
            case "ja":
                switchLanguage(Locale.JAPANESE);//6
                break;
            case "de":
                switchLanguage(Locale.GERMAN);//7
                break;
            case "pt-PT":
            case "pt_PT":
                // The Locale constructor lowercases the language, so this is plain "pt" with no
                // country. The same holds for "ES" and "RU".
                switchLanguage(new Locale("PT"));//8
                break;
            case "es":
                switchLanguage(new Locale("ES"));//9
                break;
            case "ru":
                switchLanguage(new Locale("RU"));//10
                break;
            default:
                break;
        }
    }

    /**
     * 设置应用语言，language为空时使用系统语言，未匹配的语言不做处理
     */
    public static void setLanguage(Context context2, String language) {
        context = context2;
        // language must not be null, since equals is called on it. An empty string falls back to
        // the current locale's toString(), which then goes through the same cases as the
        // one-argument overload.
        if(language.equals("")){
            Locale locale = MyApp.getAppContext().getResources().getConfiguration().locale;
           language = locale.toString();
        }
        // A caller's string may use hyphens, which the "zh-Hant" and "pt-PT" cases cover. Matching
        // is exact, so "EN" or "en_US" changes nothing.
        switch (language) {
            case "zh":
                switchLanguage(Locale.CHINESE); //1
                break;
            case "zh-Hant":
            case "zh__#Hant":
            case "zh_TW":
            case "zh_TW_#Hant":
            case "zh_HK":
            case "zh_HK_#Hant":
                switchLanguage(Locale.TRADITIONAL_CHINESE);//2
                break;
            case "en":
                switchLanguage(Locale.ENGLISH);//3
                break;
            case "ko":
                switchLanguage(Locale.KOREAN);//4
                break;
            case "fr":
                switchLanguage(Locale.FRENCH);//5
                break;
            case "ja":
                switchLanguage(Locale.JAPANESE);//6
                break;
            case "de":
                switchLanguage(Locale.GERMAN);//7
                break;
            case "pt-PT":
            case "pt_PT":
                switchLanguage(new Locale("PT"));//8
                break;
            case "es":
                switchLanguage(new Locale("ES"));//9
                break;
            case "ru":
                switchLanguage(new Locale("RU"));//10
                break;
            default:
                break;
        }
    }

    /**
     * 设置语言
     *
     * @param locale
     */
    public static void switchLanguage(Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        Resources resources = context.getResources();// 获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The configuration object from getConfiguration is changed in place and then handed to
        // updateConfiguration, which applies the locale to these resources.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
        new DecimalFormatSymbols(Locale.ENGLISH);

    }

    /**
     * 是否包含中文
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        boolean isChinese = false;
        // Null or empty text gives false. The loop stops at the first matching character, so
        // "abc中" gives true.
        if (str != null) {
            char[] charArray = str.toCharArray();
            for (char c : charArray) {
                if (isLanguageChinese(c)) {
                    isChinese = true;
                    break;
                }
            }
        }
        return isChinese;
    }
    /**
     * 是否是中文
     *
     * @param c
     * @return
     */
    public static boolean isLanguageChinese(char c) {

        // The check covers only U+4E00 to U+9FA5. CJK punctuation such as '，' and ideographs above
        // that range give false.
        if (c >= 0x4e00 && c <= 0x9fa5) {
            return true;
        }
        return false;
    }
}
