/*
 * One page of ResUserTrainingGroupBean results with two int index values, held as public fields.
 */
package com.galvoto.lightning.bean;

import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;

import java.util.List;

public class TrainResultBean {
    public List<ResUserTrainingGroupBean> Result;
    public int Index;
    public int ManualIndex;
}
