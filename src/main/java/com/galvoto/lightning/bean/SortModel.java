package com.galvoto.lightning.bean;

import java.io.Serializable;

/**
 * A friend in the pickers sorted by letter: profile id, nickname, the letter it is sorted under,
 * whether it is picked, and photo. Travels in Intents as part of the picked list.
 */
public class SortModel implements Serializable {

    private int id;
    private String name;
    private String sortLetters;
    private boolean selected;
    private String photoUrl;

    public SortModel() {
    }

    public SortModel(int id, String name, String sortLetters, boolean selected, String photoUrl) {
        this.id = id;
        this.name = name;
        this.sortLetters = sortLetters;
        this.selected = selected;
        this.photoUrl = photoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
