package com.galvoto.lightning.bean;

/**
 * A cut of a media file: duration ms from start ms of srcPath, written to outPath.
 */
public class ClipBean {
    private String srcPath;
    private String outPath;
    private int start;
    private int duration;

    public ClipBean(String srcPath, String outPath, int start, int duration) {
        this.srcPath = srcPath;
        this.outPath = outPath;
        this.start = start;
        this.duration = duration;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public int getStart() {
        return start;
    }

    public int getDuration() {
        return duration;
    }
}
