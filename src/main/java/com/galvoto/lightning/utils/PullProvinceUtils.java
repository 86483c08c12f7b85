package com.galvoto.lightning.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Looks places up in the location list of the app's language (assets loclist_zh.xml or
 * loclist_en.xml, read with a pull parser):
 * <pre>
 * &lt;Location&gt;
 *   &lt;CountryRegion Name="中国" Code="1"&gt;
 *     &lt;State Name="北京" Code="11"&gt; ... &lt;/State&gt;
 * </pre>
 * The answer goes to the handler given to the constructor: a message with what = CODE_MSG (8193) with the stored
 * form of a place, "Country:&lt;code&gt;+State:&lt;code&gt;" (RegCityCode), or one with what = NAME_MSG
 * (8194) with the names to show, "&lt;country&gt; &lt;state&gt;".
 */
public class PullProvinceUtils {
    private static final String TAG = "PullProvinceUtils";
    public static final int CODE_MSG = 8193;
    public static final int NAME_MSG = 8194;
    private Handler mHandler;

    public PullProvinceUtils(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Names of the country and state with these codes, sent as NAME_MSG. A state code that the
     * country does not list leaves only the country name.
     */
    public void getProvincesCode(InputStream is, String countryCode, String stateCode) {
        String[] found = find(is, countryCode, stateCode, "Code", "Name");
        if (found == null) {
            return;
        }
        String location = found[0];
        if (found[1] != null) {
            location += " " + found[1];
        }
        mHandler.sendMessage(mHandler.obtainMessage(NAME_MSG, location));
    }

    /**
     * Codes of the country and state with these names, sent as CODE_MSG. A state that is not
     * found is written as "null".
     */
    public void getProvinces(InputStream is, String countryName, String stateName) {
        String[] found = find(is, countryName, stateName, "Name", "Code");
        if (found == null) {
            return;
        }
        String regCityCode = "Country:" + found[0] + "+State:" + found[1];
        mHandler.sendMessage(mHandler.obtainMessage(CODE_MSG, regCityCode));
    }

    /**
     * Finds the CountryRegion whose attribute byAttr equals country, and in it the State whose
     * byAttr equals state; returns their attribute wantAttr, or null when the country is not found
     * or the list cannot be read.
     */
    private String[] find(InputStream is, String country, String state, String byAttr, String wantAttr) {
        String[] result = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            boolean inCountry = false;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("CountryRegion".equals(name)) {
                        if (inCountry) {
                            break;
                        }
                        if (country != null && country.equals(parser.getAttributeValue(null, byAttr))) {
                            inCountry = true;
                            result = new String[]{parser.getAttributeValue(null, wantAttr), null};
                        }
                    } else if ("State".equals(name) && inCountry) {
                        if (state != null && state.equals(parser.getAttributeValue(null, byAttr))) {
                            result[1] = parser.getAttributeValue(null, wantAttr);
                            break;
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG && inCountry
                        && "CountryRegion".equals(parser.getName())) {
                    break;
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
        return result;
    }
}
