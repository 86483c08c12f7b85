/*
 * Converts org.json text into plain Java collections: an array of objects into a list of maps, one
 * object into a map, and an array of strings into a string list. Values are stored as org.json
 * returns them, so nested objects stay JSONObject or JSONArray. Errors are printed and not thrown.
 */
package com.galvoto.lightning.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOrMapForJson {

    public static List<Map<String, Object>> getlistForJson(String str) {
        List<Map<String, Object>> list = null;
        try {
            JSONArray JsonArray = new JSONArray(str);
            list = new ArrayList<Map<String, Object>>();
            // A non-object element throws ClassCastException, which is caught below. Text that is
            // not a JSON array leaves list null. Each element is serialized and parsed again by
            // getMapForJson.
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject indexJOSNobject = (JSONObject) JsonArray.get(i);
                Map<String, Object> map = getMapForJson(indexJOSNobject.toString());
                list.add(map);
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 解析中途出错时返回已解析的部分
        return list;
    }

    public static List<String> getStrListForJson(JSONArray JsonArray) {
        List<String> list = null;
        try {
            list = new ArrayList<String>();
            for (int i = 0; i < JsonArray.length(); i++) {
                // A non-string element, a number included, ends the loop with the strings read so
                // far. A null array throws at length() and yields an empty list.
                list.add((String) JsonArray.get(i));
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static Map<String, Object> getMapForJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> map = jsonObject.keys();

            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (map.hasNext()) {
                String key = map.next();
                valueMap.put(key, jsonObject.get(key));
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This line is reached only when jsonStr does not parse as a JSON object.
        return null;
    }
}
