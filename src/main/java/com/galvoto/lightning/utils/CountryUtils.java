/*
 * Loads countries.json from the app assets once and parses it with Gson into CountryFlagBean
 * objects. The list is kept in a static cache and used to look up a flag emoji by alpha2 code.
 * getCountryFlag goes through getStates, so the first lookup triggers the file read.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvoto.lightning.bean.CountryFlagBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CountryUtils {
    private static final String TAG = "CountryUtils";
    /**
     * Static cache shared by all callers; it is filled on the first successful load and then
     * returned as the same list instance.
     */
    private static List<CountryFlagBean> countryBeanList = new ArrayList<>();

    /**
     * 获取国家列表对象
     *
     * @return
     */
    public static List<CountryFlagBean> getStates(Context context) {
        // An empty cache, including one left empty because the JSON array had no entries, makes
        // every call read the asset again.
        if (countryBeanList.size() > 0) return countryBeanList;
        InputStream in = null;
        ByteArrayOutputStream bos = null;
        try {
            in = context.getAssets().open("countries.json");
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int i = -1;
            while ((i = in.read(buffer)) != -1) {
                bos.write(buffer, 0, i);
            }
            // new String(byte[]) decodes with the platform default charset.
            String json = new String(bos.toByteArray());
            List<CountryFlagBean> countryFlagBean = new Gson().fromJson(json, new TypeToken<List<CountryFlagBean>>() {
            }.getType());
            countryBeanList.addAll(countryFlagBean);
            return countryBeanList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                Log.e(TAG, "getStates", e);
            }
        }
        // Reached only when opening, reading or parsing failed; nothing is cached, so the next
        // call tries again.
        return null;
    }

    /**
     * 根据alpha2返回emoji字符
     *
     * @param context
     * @param country
     * @return
     */
    public static String getCountryFlag(Context context, String country) {
        String emoji = "";
        List<CountryFlagBean> countries = getStates(context);
        for (CountryFlagBean countryFlagBean : countries) {
            // The comparison is case-sensitive and the first match wins; with no match the result
            // stays "".
            if (countryFlagBean.getAlpha2().equals(country)) {
                emoji = countryFlagBean.getEmoji();
                break;
            }
        }
        return emoji;
    }

}
