/*
 * Holds an index, a manual index and a list of user training action results.
 */
package com.galvoto.lightning.bean;

import com.galvoto.lightning.model.train.ResUserTrainingActionBean;

import java.util.List;

public class ActionResultBean {
    public int Index;
    public int ManualIndex;
    public List<ResUserTrainingActionBean> Result;
}
