/*
 * Carries a category number, a profile number, a language code, a title and a picture string. All
 * five are given at construction and can be changed later through setters. Its toString prints
 * every field and quotes the three strings.
 */
package com.galvoto.lightning.model;

public class RefWaterMarkLibraryBean {

    private int category_id;
    private int profileId;
    private String language_code;//英文简写
    private String title;
    private String nodes_sticker_picture;


    /**
     * This is the only constructor, and it needs all five values in this order. Since no no-arg
     * constructor is declared, the class cannot be instantiated without arguments.
     */
    public RefWaterMarkLibraryBean(int category_id, int profileId,String language_code, String title, String nodes_sticker_picture) {
        this.category_id = category_id;
        this.profileId = profileId;
        this.language_code = language_code;
        this.title = title;
        this.nodes_sticker_picture = nodes_sticker_picture;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNodes_sticker_picture() {
        return nodes_sticker_picture;
    }

    public void setNodes_sticker_picture(String nodes_sticker_picture) {
        this.nodes_sticker_picture = nodes_sticker_picture;
    }

    @Override
    public String toString() {
        // For example, category 3, profile 7, language "en", title "A" and picture "p" print as
        // RefWaterMarkLibraryBean{category_id=3, profileId=7, language_code='en', title='A',
        // nodes_sticker_picture='p'}. A null string prints as 'null'.
        return "RefWaterMarkLibraryBean{" +
                "category_id=" + category_id +
                ", profileId=" + profileId +
                ", language_code='" + language_code + '\'' +
                ", title='" + title + '\'' +
                ", nodes_sticker_picture='" + nodes_sticker_picture + '\'' +
                '}';
    }
}
