/*
 * A plain record of an id, a keyword, icon and banner url strings, a description, a sort value, a
 * user subject id and a total count, each with a getter and setter.
 */
package com.galvoto.lightning.model;

public class TopicBean {

    private int Id;
    private String Keyword;
    private String IconUrl;
    private String BannerUrl;
    private String Description;
    /**
     * Sort is only stored; this class orders nothing by it, so any ordering happens outside it.
     */
    private int Sort;
    private int UserSubjectId;
    /**
     * TotalCount is stored as given; nothing in this class counts it.
     */
    private int TotalCount;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String IconUrl) {
        this.IconUrl = IconUrl;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String BannerUrl) {
        this.BannerUrl = BannerUrl;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public int getUserSubjectId() {
        return UserSubjectId;
    }

    public void setUserSubjectId(int UserSubjectId) {
        this.UserSubjectId = UserSubjectId;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }
}
