/*
 * A titled group with its own Id that holds a list of coach entries.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class AllCoachBean {

    public int Id;
    public String Title;
    public List<CoachBean> Trainers;
}
