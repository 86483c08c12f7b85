/*
 * Holds the Index and ManualIndex integers next to a Result list of ResUserTrainingActionBean
 * items.
 */
package com.galvoto.lightning.bean;

import com.galvoto.lightning.model.train.ResUserTrainingActionBean;

import java.util.List;

public class ResUserSortActionBean {

    public int Index;
    public int ManualIndex;
    public List<ResUserTrainingActionBean> Result;

}
