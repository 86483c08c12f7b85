/*
 * Carries one record of limits, with counts and video durations for actions, groups, plans and sns
 * posts, plus an id, a comment and a type. Every value is set through one positional constructor
 * and can then be read or replaced field by field through getter and setter pairs. toString lists
 * all ten fields in declaration order.
 */
package com.galvoto.lightning.model;

public class RefVideoTimeAndSlotLimitBean {

    private int id;
    /**
     * This is the only String field; it may be null, and toString then prints it as 'null' inside
     * quotes.
     */
    private String comment;
    private int limit_action;
    private int limit_action_video_time;
    private int limit_group;
    private int limit_group_video_time;
    private int limit_plan;
    private int limit_sns_image;
    private int limit_sns_video_time;
    /**
     * Kept as a raw int; this class attaches no meaning to any particular value.
     */
    private int type;

    /**
     * The ten arguments are positional and eight of them are adjacent ints, so swapping two, such
     * as limit_group and limit_group_video_time, still compiles and stores the wrong value. No
     * argument is checked, so zero or negative limits are kept as given.
     */
    public RefVideoTimeAndSlotLimitBean(int id, String comment, int limit_action, int limit_action_video_time, int limit_group, int limit_group_video_time, int limit_plan, int limit_sns_image, int limit_sns_video_time, int type) {
        this.id = id;
        this.comment = comment;
        this.limit_action = limit_action;
        this.limit_action_video_time = limit_action_video_time;
        this.limit_group = limit_group;
        this.limit_group_video_time = limit_group_video_time;
        this.limit_plan = limit_plan;
        this.limit_sns_image = limit_sns_image;
        this.limit_sns_video_time = limit_sns_video_time;
        this.type = type;
    }

    /**
     * These accessors are plain field reads and writes with no side effects, so replacing a limit
     * after construction affects only this object.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getLimit_action() {
        return limit_action;
    }

    public void setLimit_action(int limit_action) {
        this.limit_action = limit_action;
    }

    public int getLimit_action_video_time() {
        return limit_action_video_time;
    }

    public void setLimit_action_video_time(int limit_action_video_time) {
        this.limit_action_video_time = limit_action_video_time;
    }

    public int getLimit_group() {
        return limit_group;
    }

    public void setLimit_group(int limit_group) {
        this.limit_group = limit_group;
    }

    public int getLimit_group_video_time() {
        return limit_group_video_time;
    }

    public void setLimit_group_video_time(int limit_group_video_time) {
        this.limit_group_video_time = limit_group_video_time;
    }

    public int getLimit_plan() {
        return limit_plan;
    }

    public void setLimit_plan(int limit_plan) {
        this.limit_plan = limit_plan;
    }

    public int getLimit_sns_image() {
        return limit_sns_image;
    }

    public void setLimit_sns_image(int limit_sns_image) {
        this.limit_sns_image = limit_sns_image;
    }

    public int getLimit_sns_video_time() {
        return limit_sns_video_time;
    }

    public void setLimit_sns_video_time(int limit_sns_video_time) {
        this.limit_sns_video_time = limit_sns_video_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Concatenation converts each part with String.valueOf, so a null comment appears as
        // comment='null' rather than throwing.
        return "RefVideoTimeAndSlotLimitBean{" +
                "id=" + id +
                ", comment='" + comment + '\'' +
                ", limit_action=" + limit_action +
                ", limit_action_video_time=" + limit_action_video_time +
                ", limit_group=" + limit_group +
                ", limit_group_video_time=" + limit_group_video_time +
                ", limit_plan=" + limit_plan +
                ", limit_sns_image=" + limit_sns_image +
                ", limit_sns_video_time=" + limit_sns_video_time +
                ", type=" + type +
                '}';
    }
}
