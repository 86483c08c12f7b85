/*
 * Holds the data for one training plan as a plain object, built through overloaded constructors
 * and read or changed through getters and setters. The constructors differ only in whether they
 * take an id, a confirm value and an isCustomize value. Any of these left out keeps the Java
 * default of 0. No method checks or transforms a value, so whatever a caller passes is stored and
 * returned unchanged.
 */
package com.galvoto.lightning.model.train;

public class CreatePlanBean {
    private int Id;
    private String Title;
    private int Confirm;
    private String ImageUrl;
    private String Items;
    /**
     * This initializer runs before each constructor body, and every constructor here then assigns
     * IsShow from its isShow argument, so the stored value is the caller's.
     */
    private int IsShow=1;
    private int TotalTrainingTime;
    /**
     * Written only by the constructors that take isCustomize, since there is no getter or setter
     * for it; the other constructors leave it at 0.
     */
    private int IsCustomize;

    public CreatePlanBean(int id, String title, int confirm, String imageUrl, String items, int isShow, int totalTrainingTime) {
        Id = id;
        Title = title;
        Confirm = confirm;
        ImageUrl = imageUrl;
        Items = items;
        IsShow = isShow;
        TotalTrainingTime = totalTrainingTime;
    }

    public CreatePlanBean(int id, String title, int confirm, String imageUrl, String items, int isShow, int totalTrainingTime, int isCustomize) {
        Id = id;
        Title = title;
        Confirm = confirm;
        ImageUrl = imageUrl;
        Items = items;
        IsShow = isShow;
        TotalTrainingTime = totalTrainingTime;
        IsCustomize = isCustomize;
    }

    /**
     * Leaves Confirm at 0. It has six parameters, like the id-less constructor below, but starts
     * with an int id instead of a String title, which is how overload resolution tells the two
     * apart.
     */
    public CreatePlanBean(int id, String title, String imageUrl, String items, int isShow, int totalTrainingTime) {
        Id = id;
        Title = title;
        ImageUrl = imageUrl;
        Items = items;
        IsShow = isShow;
        TotalTrainingTime = totalTrainingTime;
    }

    public CreatePlanBean(int id, String title, String imageUrl, String items, int isShow, int totalTrainingTime, int isCustomize) {
        Id = id;
        Title = title;
        ImageUrl = imageUrl;
        Items = items;
        IsShow = isShow;
        TotalTrainingTime = totalTrainingTime;
        IsCustomize = isCustomize;
    }

    /**
     * Without an id, Id stays 0 until setId is called, and Confirm also stays 0 until setConfirm.
     */
    public CreatePlanBean(String title, String imageUrl, String items, int isShow, int totalTrainingTime) {
        Title = title;
        ImageUrl = imageUrl;
        Items = items;
        IsShow = isShow;
        TotalTrainingTime = totalTrainingTime;
    }

    /**
     * Same as the constructor above with isCustomize appended; Id and Confirm still stay 0.
     */
    public CreatePlanBean(String title, String imageUrl, String items, int isShow, int totalTrainingTime, int isCustomize) {
        Title = title;
        ImageUrl = imageUrl;
        Items = items;
        IsShow = isShow;
        TotalTrainingTime = totalTrainingTime;
        IsCustomize = isCustomize;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getItems() {
        return Items;
    }

    public void setItems(String items) {
        Items = items;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public int getTotalTrainingTime() {
        return TotalTrainingTime;
    }

    public void setTotalTrainingTime(int totalTrainingTime) {
        TotalTrainingTime = totalTrainingTime;
    }

    public int getConfirm() {
        return Confirm;
    }

    public void setConfirm(int confirm) {
        Confirm = confirm;
    }
}
