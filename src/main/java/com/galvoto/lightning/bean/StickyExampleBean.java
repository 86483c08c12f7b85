package com.galvoto.lightning.bean;

import java.io.Serializable;

/**
 * An entry of a sticky-header list of tags (body parts, projects, targets): its id and name, the
 * header (sticky) it sits under, and whether it is chosen or is itself a header row.
 */
public class StickyExampleBean implements Serializable {
    private int Id;
    private String Sticky;
    private String Name;
    private String Image;
    private boolean Choose;
    private boolean Title;

    public StickyExampleBean() {
    }

    public StickyExampleBean(int id, String sticky, String name, String image, boolean choose) {
        Id = id;
        Sticky = sticky;
        Name = name;
        Image = image;
        Choose = choose;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getSticky() {
        return Sticky;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isChoose() {
        return Choose;
    }

    public void setChoose(boolean choose) {
        Choose = choose;
    }

    public boolean isTitle() {
        return Title;
    }
}
