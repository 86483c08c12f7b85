/*
 * Holds one read item's id, title, two body strings and an image URL. These are filled only
 * through setters after the implicit no-argument constructor leaves them null and 0.
 */
package com.galvoto.lightning.model;

public class ReadInfoBean {

    private int Id;
    private String Title;
    private String Body;
    /**
     * BodySimple is stored separately from Body; nothing here derives one from the other.
     */
    private String BodySimple;
    private String ImageUrl;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getBodySimple() {
        return BodySimple;
    }

    public void setBodySimple(String BodySimple) {
        this.BodySimple = BodySimple;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
}
