/*
 * Holds the content of one new entry: comment text, a single photo and a multi-photo string, lists
 * of subjects and users, and a city code and name. All values come in through the constructor and
 * can be replaced by setters. The lists are stored by reference, so later changes to a caller's
 * list show through here.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class NewDynamicBean {
    private String Comment;
    private String Photo;
    /**
     * MultiPhoto is a single String, unlike Subjects and Users, which are lists. This class does
     * not define how several photos are packed into it.
     */
    private String MultiPhoto;
    private List<String> Subjects;
    private List<String> Users;
    private String CityCode;
    private String CityName;

    /**
     * Argument order matters here. Neighbouring parameters share types (several Strings, two
     * List<String>), so swapping comment and photo, or subjects and users, compiles without error.
     */
    public NewDynamicBean(String comment, String photo, String multiPhoto, List<String> subjects, List<String> users, String cityCode, String cityName) {
        Comment = comment;
        Photo = photo;
        MultiPhoto = multiPhoto;
        Subjects = subjects;
        Users = users;
        CityCode = cityCode;
        CityName = cityName;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getMultiPhoto() {
        return MultiPhoto;
    }

    public void setMultiPhoto(String multiPhoto) {
        MultiPhoto = multiPhoto;
    }

    public List<String> getSubjects() {
        return Subjects;
    }

    public void setSubjects(List<String> subjects) {
        Subjects = subjects;
    }

    public List<String> getUsers() {
        return Users;
    }

    public void setUsers(List<String> users) {
        Users = users;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    /**
     * MultiPhoto prints without quotes even though it is a String, unlike the other string fields.
     */
    @Override
    public String toString() {
        return "NewDynamicBean{" +
                "Comment='" + Comment + '\'' +
                ", Photo='" + Photo + '\'' +
                ", MultiPhoto=" + MultiPhoto +
                ", Subjects=" + Subjects +
                ", Users=" + Users +
                ", CityCode='" + CityCode + '\'' +
                ", CityName='" + CityName + '\'' +
                '}';
    }
}
