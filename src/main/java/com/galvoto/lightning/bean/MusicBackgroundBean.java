/*
 * Holds a list of MusicBackgroundListBean entries together with an integer total.
 */
package com.galvoto.lightning.bean;

import java.util.ArrayList;
import java.util.List;

public class MusicBackgroundBean {

    private List<MusicBackgroundListBean> Music;
    private int Total;

    public MusicBackgroundBean(List<MusicBackgroundListBean> music, int total) {
        Music = music;
        Total = total;
    }

    /**
     * Replaces a null list with an empty ArrayList and stores it, so later calls return that same
     * list and callers can iterate or add without a null check.
     */
    public List<MusicBackgroundListBean> getMusic() {
        if (Music == null) {
            Music = new ArrayList<>();
        }
        return Music;
    }

    public void setMusic(List<MusicBackgroundListBean> music) {
        Music = music;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    @Override
    public String toString() {
        return "MusicBackgroundBean{" +
                "Music=" + Music +
                ", Total=" + Total +
                '}';
    }
}
