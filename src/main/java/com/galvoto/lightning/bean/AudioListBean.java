package com.galvoto.lightning.bean;

/**
 * A saved recording in the local list. Its file is named "<name>_<time>", and lastModified is that
 * time (or the file's own when the name has none); duration is 0 until it is measured.
 */
public class AudioListBean {
    private String path;
    private String name;
    private long lastModified;
    private int duration;

    public AudioListBean(String path, String name, long lastModified, int duration) {
        this.path = path;
        this.name = name;
        this.lastModified = lastModified;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getDuration() {
        return duration;
    }
}
