/*
 * Plain holder for the Weibo user fields id, name, gender and avatar_hd, all Strings.
 */
package com.galvoto.lightning.model;

/**
 * Weibo's user info: id, name, gender and the large avatar's URL.
 */
public class WBProfileInfoBean {

    /**
     * Kept as a String even though it is an id, so it is compared by equality and never used in
     * arithmetic.
     */
    private String id;
    private String name;
    private String gender;
    /**
     * The field name keeps its underscore so that it matches the key avatar_hd.
     */
    private String avatar_hd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar_hd() {
        return avatar_hd;
    }

    public void setAvatar_hd(String avatar_hd) {
        this.avatar_hd = avatar_hd;
    }
}
