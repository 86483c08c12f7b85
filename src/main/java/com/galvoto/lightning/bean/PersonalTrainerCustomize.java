package com.galvoto.lightning.bean;

/**
 * 个人定制课程
 */
public class PersonalTrainerCustomize {
    /**
     * Id : 实体id
     * GroupId : 训练组id 0表示课程
     * PlanId : 计划id 0表示训练组
     * Type : 1 私教定制 2个人定制
     * State : 定制状态0未开启1处理中2成功确定3失败取消4预约失败5预约成功
     * Body :
     * Description :
     * TrainerId : 教练id
     * StudentId : 学生id
     * Cost : 0
     * Deposit : 0
     * Created : 2018-11-09T05:39:58.66Z
     * Updated : 2018-11-09T05:39:58.66Z
     * Reminded : 2018-11-09T05:39:58.66Z
     * Expire : 2018-11-09T05:39:58.66Z
     * FailType : 失败原因 0未知1其他
     */

    public int Id;
    /**
     * A 0 in GroupId or PlanId is a marker, not a real id (see above), so test for 0 before
     * looking either up.
     */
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
