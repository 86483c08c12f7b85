package com.galvoto.lightning.bean;

/**
 * One video of a post with several videos: the video's address and its cover image.
 */
public class MultiVideoBean {
    private String Video;
    private String Img;

    public String getVideo() {
        return Video;
    }

    public String getImg() {
        return Img;
    }
}
