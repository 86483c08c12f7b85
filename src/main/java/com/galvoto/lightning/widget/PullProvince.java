/*
 * Parses an XML stream of CountryRegion elements holding State and City elements on a new
 * background thread, fills a map from each region's first attribute to a list of names, then sends
 * that map to the handler given at construction with what set to PARSESUCCWSS. The Chinese and
 * English methods keep separate maps and busy flags, and each map is also the lock for its own
 * flag. On a parse error the map is emptied and no message is sent.
 */
package com.galvoto.lightning.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;


import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PullProvince {

    private static final String TAG = "PullProvince";

    /**
     * Both methods use this same what value, so the what field alone does not tell the Chinese
     * result from the English one.
     */
    public static final int PARSESUCCWSS = 0x2001;
    private Handler handler;

    /**
     * Insertion-ordered, so keys follow the order of CountryRegion start tags; a later put for an
     * existing key replaces the list but keeps the key's position.
     */
    Map<String, List<String>> provincesZh = new LinkedHashMap<String, List<String>>();
    Map<String, List<String>> provincesEn = new LinkedHashMap<String, List<String>>();
    // A parse is running, each guarded by its map.
    private boolean zhParsing;
    private boolean enParsing;

    public PullProvince(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取Zh
     */
    public void getProvincesZh(InputStream inStream) {
        // A parsed map is sent straight away and the stream is never read, so a second call
        // with another file still delivers the first result. A call during a parse is answered by
        // that parse's message.
        synchronized (provincesZh) {
            if (zhParsing) {
                // A parse is already running; its message goes to the same handler.
                return;
            }
            // Checked after the flag because the map is already partly filled while a parse runs;
            // once no parse runs, a non-empty map can only come from a finished parse, since a
            // failed one clears it.
            if (provincesZh.size() > 0) {
                //表示已解析过这个文件，不需要重新解析,直接发送消息

                Message message = new Message();
                // The map object filled by the worker thread goes into obj itself.
                message.obj = provincesZh;
                message.what = PARSESUCCWSS;
                handler.sendMessage(message);
                return;
            }
            // Set under the lock before the thread starts, so two quick calls cannot both pass the
            // checks and start two parses.
            zhParsing = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inStream, "UTF-8");
                    int event = parser.getEventType();
                    // Region currently open; set at each CountryRegion start tag and used again at
                    // its end tag.
                    String privince = "";
                    List<String> city = null;
                    List<String> tempCity = null;
                    while (event != XmlPullParser.END_DOCUMENT) {
                        String str = parser.getName();
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                if ("CountryRegion".equals(str)) {
                                    privince = parser.getAttributeValue(0);
                                    city = new ArrayList<String>();
                                    // Put now to fix the region's place in map order; the end tag
                                    // may replace this list.
                                    provincesZh.put(privince, city);

                                    // In this method tempCity restarts only per region, so City
                                    // names from every State of one region are gathered together.
                                    tempCity = new ArrayList<String>();
                                } else if ("State".equals(str)) {
                                    // A State with no attribute adds nothing, which lets the
                                    // region fall back to its City names at the end tag.
                                    if (parser.getAttributeCount() > 0)
                                        city.add(parser.getAttributeValue(0));
                                } else if ("City".equals(str)) {//取区
                                    tempCity.add(parser.getAttributeValue(0));
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (str.equals("CountryRegion")) {
                                    // At region end the list is chosen: State names if any were
                                    // found, else City names, else a one-element list holding an
                                    // empty string. Example: a region whose States have no
                                    // attributes and which holds City a and City b maps to [a, b].
                                    if (city.isEmpty() && tempCity.isEmpty()) {

                                        city = new ArrayList<String>();
                                        city.add("");
                                        provincesZh.put(privince, city);
                                    } else if (city.isEmpty()) {
                                        provincesZh.put(privince, tempCity);
                                    } else
                                        provincesZh.put(privince, city);
                                }
                                break;

                        }
                        event = parser.next();
                    }

                    Message message = new Message();

                    // A sorted copy of the entries used only for logging; the map itself keeps
                    // document order. Keys compare by String.compareTo, so "B" sorts before "a".
                    List<Map.Entry<String, List<String>>> infoIds = new ArrayList<Map.Entry<String, List<String>>>(provincesZh.entrySet());
                    //排序
                    Collections.sort(infoIds, new Comparator<Map.Entry<String, List<String>>>() {
                        public int compare(Map.Entry<String, List<String>> o1, Map.Entry<String, List<String>> o2) {
                            return (o1.getKey().toString()).compareTo(o2.getKey());
                        }
                    });

                    for (int i = 0; i < infoIds.size(); i++) {
                        Log.i(TAG, "" + infoIds.get(i).toString());
                    }

                    message.obj = provincesZh;
                    message.what = PARSESUCCWSS;
                    // The flag is cleared before sending, so a call made after the message arrives
                    // finds the filled map and gets it straight back.
                    synchronized (provincesZh) {
                        zhParsing = false;
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // On a parse error no success message is sent; the partly filled map is
                    // cleared, so it is never sent as complete and a later call parses again.
                    e.printStackTrace();
                    synchronized (provincesZh) {
                        provincesZh.clear();
                        zhParsing = false;
                    }
                }
            }
        }).start();
    }

    /**
     * 获取En
     */
    public void getProvincesEn(InputStream inStream) {
        // The same two guards as the Chinese method, applied to the English map and flag.
        synchronized (provincesEn) {
            if (enParsing) {
                return;
            }
            if (provincesEn.size() > 0) {
                //表示已解析过这个文件，不需要重新解析,直接发送消息
                Message message = new Message();
                message.obj = provincesEn;
                message.what = PARSESUCCWSS;
                handler.sendMessage(message);
                return;
            }
            enParsing = true;
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inStream, "UTF-8");
                    int event = parser.getEventType();
                    String privince = "";
                    List<String> city = null;
                    List<String> tempCity = null;
                    while (event != XmlPullParser.END_DOCUMENT) {
                        String str = parser.getName();
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                if ("CountryRegion".equals(str)) {
                                    privince = parser.getAttributeValue(0);
                                    city = new ArrayList<String>();
                                    provincesEn.put(privince, city);
                                    tempCity = new ArrayList<String>();
                                } else if ("State".equals(str)) {
                                    if (parser.getAttributeCount() > 0)
                                        city.add(parser.getAttributeValue(0));
                                    // Unlike the Chinese method, tempCity restarts at every State,
                                    // so only City names after a region's last State survive;
                                    // States without attributes holding x and then y leave [y].
                                    tempCity = new ArrayList<String>();
                                } else if ("City".equals(str)) {//取区
                                    tempCity.add(parser.getAttributeValue(0));
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (str.equals("CountryRegion")) {
                                    // There is no empty-string placeholder here: a region with
                                    // neither named States nor Cities maps to an empty list.
                                    if (city.isEmpty())
                                        provincesEn.put(privince, tempCity);
                                    else
                                        provincesEn.put(privince, city);
                                }
                                break;
                        }
                        event = parser.next();
                    }

                    Message message = new Message();

                    List<Map.Entry<String, List<String>>> infoIds = new ArrayList<Map.Entry<String, List<String>>>(provincesEn.entrySet());
                    //排序
                    Collections.sort(infoIds, new Comparator<Map.Entry<String, List<String>>>() {
                        public int compare(Map.Entry<String, List<String>> o1, Map.Entry<String, List<String>> o2) {
                            return (o1.getKey().toString()).compareTo(o2.getKey());
                        }
                    });

                    for (int i = 0; i < infoIds.size(); i++) {
                        Log.i(TAG, "" + infoIds.get(i).toString());
                    }

                    message.obj = provincesEn;
                    message.what = PARSESUCCWSS;
                    synchronized (provincesEn) {
                        enParsing = false;
                    }
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (provincesEn) {
                        provincesEn.clear();
                        enParsing = false;
                    }
                }
            }
        }).start();
    }
}
