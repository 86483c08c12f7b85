package com.galvoto.lightning.model.train;

/**
 * A training video to download: the file name it is cached under and its address.
 */
public class DownLoadVideoBean {
    private String name;
    private String path;

    public DownLoadVideoBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
