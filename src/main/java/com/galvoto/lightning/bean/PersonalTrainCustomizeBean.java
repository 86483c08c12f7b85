package com.galvoto.lightning.bean;

import java.io.Serializable;

/**
 * Field list matches PersonalTrainerCustomize one to one, but this class is Serializable, so any
 * field added must be serializable too.
 */
public class PersonalTrainCustomizeBean implements Serializable {

    /**
     * Id : 1
     * GroupId : 0
     * PlanId : 0
     * Type : 1
     * State : 1
     * Body :
     * Description :
     * TrainerId : 14015
     * StudentId : 14032
     * Cost : 0
     * Deposit : 0
     * Created : 2018-11-14T02:51:21.417Z
     * Updated : 2018-11-14T02:51:21.417Z
     * Reminded : 2018-11-14T02:51:21.417Z
     * Expire : 2018-11-14T02:51:21.417Z
     * FailType : 0
     */

    public int Id;
    public int GroupId;
    public int PlanId;
    public int Type;
    public int State;
    public String Body;
    public String Description;
    public int TrainerId;
    public int StudentId;
    public int Cost;
    public int Deposit;
    public String Created;
    public String Updated;
    public String Reminded;
    public String Expire;
    public int FailType;

}
