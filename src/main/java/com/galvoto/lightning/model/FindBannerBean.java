/*
 * Plain data holder for one banner entry. It keeps ids, a type and a state code, an image URL and
 * an ad URL, a sort key, a read counter and a pair of start and end dates. Each field has a
 * matching getter and setter, with no checks or logic.
 */
package com.galvoto.lightning.model;

/**
 * Unlike CreateCompetitionBean and EnterCompetitionBean, this class does not implement
 * Serializable.
 */
public class FindBannerBean {

    private int Id;
    private int Type;
    private int ContentId;
    private String ImageUrl;
    /**
     * Stored only; the class never orders or compares instances by it.
     */
    private int Sort;
    private int State;
    private String LanguageCode;
    private String AdUrl;
    private int ReadCount;
    /**
     * Both dates are raw Strings, so nothing here checks that either one parses or that StartDate
     * comes before EndDate.
     */
    private String StartDate;
    private String EndDate;

    public String getAdUrl() {
        return AdUrl;
    }

    public void setAdUrl(String adUrl) {
        AdUrl = adUrl;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getContentId() {
        return ContentId;
    }

    public void setContentId(int ContentId) {
        this.ContentId = ContentId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String LanguageCode) {
        this.LanguageCode = LanguageCode;
    }
}
