/*
 * Holds a group's id, title and image URL, its Distribution and Used counts, and a ProcessDate
 * string.
 */
package com.galvoto.lightning.bean;

public class ResResellingTrainingGroup {

    public int Distribution;
    public int Used;
    public String ProcessDate;
    public int Id;
    public String ImageUrl;
    public String Title;

}
