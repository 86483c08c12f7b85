/*
 * Flat public-field record of one training entry: target, part and project ids, level, audio,
 * video and image links, text fields, a long EnergyBar amount, integer flags and counters, and a
 * LastNotiTime string. Items is kept as one String.
 */
package com.galvoto.lightning.bean;

public class RemindTrainBean {

    public int TrainingTime;
    public int Id;
    public int TargetId;
    public int PartId;
    public int ProjectId;
    public int Level;
    public String AudioUrl;
    public String AudioTitle;
    public String Description;
    public String ImageUrl;
    public String Title;
    public String Items;
    public String VideoUrl;
    public String VideoImageUrl;
    public long EnergyBar;
    public int IsCustomize;
    public int IsComplete;
    public int IsBlocked;
    public String LastNotiTime;
    public int Distribution;
    public int Count;
    public int CustomizeId;

}
