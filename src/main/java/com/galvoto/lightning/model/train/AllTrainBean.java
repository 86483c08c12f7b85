/*
 * Describes one training entry with an id, a sort key, a title, a comment and its list of training
 * groups. All five fields are set by the constructor and exposed through getters and setters.
 */
package com.galvoto.lightning.model.train;

import java.util.ArrayList;
import java.util.List;

public class AllTrainBean {

    /**
     * Id : 1
     * Sort : 0
     * Title :
     * Comment :
     * Groups : []
     */

    private int Id;
    private int Sort;
    private String Title;
    private String Comment;
    private List<ResUserTrainingGroupBean> Groups;

    public AllTrainBean(int id, int sort, String title, String comment, List<ResUserTrainingGroupBean> groups) {
        Id = id;
        Sort = sort;
        Title = title;
        Comment = comment;
        Groups = groups;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    /**
     * Replaces a null Groups with a new empty ArrayList and stores it, so the result is never null
     * and anything added to it stays in the bean. toString reads the field directly, so it prints
     * null until getGroups has run once.
     */
    public List<ResUserTrainingGroupBean> getGroups() {
        if (Groups == null) {
            Groups = new ArrayList<>();
        }
        return Groups;
    }

    public void setGroups(List<ResUserTrainingGroupBean> groups) {
        Groups = groups;
    }

    @Override
    public String toString() {
        return "AllTrainBean{" +
                "Id=" + Id +
                ", Sort=" + Sort +
                ", Title='" + Title + '\'' +
                ", Comment='" + Comment + '\'' +
                ", Groups=" + Groups +
                '}';
    }
}
