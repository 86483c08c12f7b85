/*
 * Serializes a list of MapBean objects with Java object serialization and stores the bytes through
 * UserDB under the key, in columns mapKey and mapCache.
 */
package com.galvoto.lightning.utils;

import android.content.ContentValues;

import com.galvoto.lightning.db.dao.UserDB;
import com.galvoto.lightning.model.MapBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class MapCacheUtils {
    public static void setMapCache(ArrayList<MapBean> mapBeans, String key, UserDB db) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(bos);
            // Every element must be Serializable; otherwise writeObject throws
            // NotSerializableException, which is an IOException, and nothing is stored. flush
            // moves buffered bytes into bos before toByteArray reads them.
            out.writeObject(mapBeans);
            out.flush();
            byte[] codedata = bos.toByteArray();

            // 存入数据
            ContentValues cv = new ContentValues();
            cv.put("mapKey", key);
            cv.put("mapCache", codedata);
            db.add(cv);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                bos.close();

            } catch (IOException ex) {
                // Ignore close exception
            }
        }
    }
}
