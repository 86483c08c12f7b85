package com.galvoto.lightning.utils.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

/**
 * Folders of the training media under the app's folder Again on external storage: downloaded
 * action videos, music, recorded voice and edited files. Each folder is made when asked for.
 */
public class CachePaths {
    private static final String ROOT = "Again";

    private static File dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT + "/" + name);
        dir.mkdirs();
        return dir;
    }

    public static File getVideoDir(Context context) {
        return dir("Video");
    }

    public static File getMusicDir() {
        return dir("Music");
    }

    public static File getAudioDir() {
        return dir("Audio");
    }

    public static File getRecordDir() {
        return dir("Record");
    }

    public static File getCacheDir() {
        return dir("Cache");
    }

    /**
     * A new unique file name without extension.
     */
    public static String newFileName() {
        return UUID.randomUUID().toString();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
