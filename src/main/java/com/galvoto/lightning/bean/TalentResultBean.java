/*
 * One page of TalentBean results with two int index values.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class TalentResultBean {
    public List<TalentBean> Result;
    public int Index;
    public int ManualIndex;
}
