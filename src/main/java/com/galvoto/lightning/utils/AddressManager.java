/*
 * Resolves a place code into country, state and city names by streaming an XML location list from
 * assets with a pull parser. getAddress first splits the code into its three parts. It then walks
 * the list, tracking whether the parser is inside the matching country and the matching state, and
 * fills a new GetAddressBean one field at a time. A part that is not found is never set. A read
 * error is logged, and the bean is returned with whatever was filled so far.
 */
package com.galvoto.lightning.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.galvoto.lightning.bean.GetAddressBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Turns a stored place code (RegCityCode, "Country:&lt;code&gt;+State:&lt;code&gt;", optionally
 * "+City:&lt;code&gt;") into the names of the location list of the app's language (assets
 * loclist_zh.xml for Chinese, loclist_en.xml otherwise; see PullProvinceUtils for its form).
 * A part that is missing from the code or from the list stays null.
 */
public class AddressManager {
    private static final String TAG = "AddressManager";
    private static AddressManager instance;

    public static AddressManager getInstance() {
        if (instance == null) {
            instance = new AddressManager();
        }
        return instance;
    }

    public GetAddressBean getAddress(Context context, String cityCode) {
        GetAddressBean address = new GetAddressBean();
        if (cityCode == null) {
            return address;
        }
        String countryCode = null;
        String stateCode = null;
        String cityId = null;
        // Parts are split on '+' and each is cut at its first colon, so a value may itself contain
        // colons. Parts with no colon or an unknown key are skipped, and a repeated key keeps its
        // last value. For example, "Country:1+State:2" gives countryCode 1, stateCode 2 and cityId
        // null.
        for (String part : cityCode.split("\\+")) {
            int colon = part.indexOf(":");
            if (colon < 0) {
                continue;
            }
            String key = part.substring(0, colon);
            String value = part.substring(colon + 1);
            if (key.equals("Country")) {
                countryCode = value;
            } else if (key.equals("State")) {
                stateCode = value;
            } else if (key.equals("City")) {
                cityId = value;
            }
        }
        // Without a country nothing can match, because states and cities are only tested inside
        // the matching country.
        if (countryCode == null) {
            return address;
        }
        // Any language code starting with "zh" reads the Chinese list; every other language reads
        // the English one.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        InputStream is = null;
        try {
            is = context.getAssets().open(language.startsWith("zh") ? "loclist_zh.xml" : "loclist_en.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            boolean inCountry = false;
            boolean inState = false;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    String code = parser.getAttributeValue(null, "Code");
                    if ("CountryRegion".equals(name)) {
                        // Each CountryRegion start tag recomputes inCountry, so State tags are
                        // only tested under the country whose Code matches.
                        inCountry = countryCode.equals(code);
                        if (inCountry) {
                            address.country = parser.getAttributeValue(null, "Name");
                        }
                    } else if ("State".equals(name) && inCountry) {
                        // A null stateCode keeps inState false, so no city is ever looked up
                        // without a state.
                        inState = stateCode != null && stateCode.equals(code);
                        if (inState) {
                            address.state = parser.getAttributeValue(null, "Name");
                        }
                    } else if ("City".equals(name) && inState) {
                        if (cityId != null && cityId.equals(code)) {
                            address.city = parser.getAttributeValue(null, "Name");
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Leaving the matched country ends the scan early, since no later tag can set
                    // a field.
                    if ("CountryRegion".equals(parser.getName()) && inCountry) {
                        break;
                    }
                    // Closing any State clears inState, so cities that follow are not matched
                    // under a state that has already ended.
                    if ("State".equals(parser.getName())) {
                        inState = false;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "location list not readable", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return address;
    }
}
