/*
 * Carries one keyword entry: its icon and banner URLs, a description, a sort key, a subject id and
 * a total count. Each is a plain field behind a getter and setter pair.
 */
package com.galvoto.lightning.model;

public class JumpKeyWordBean {

    private int Id;
    /**
     * Stored without validation, so null or empty values are kept as given.
     */
    private String Keyword;
    private String IconUrl;
    private String BannerUrl;
    private String Description;
    /**
     * Held only for callers; nothing here sorts by it.
     */
    private int Sort;
    private int UserSubjectId;
    /**
     * A plain int with no link to the other fields; the class never computes or updates it itself.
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

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
