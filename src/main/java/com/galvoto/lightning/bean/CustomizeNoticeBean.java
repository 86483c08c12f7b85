package com.galvoto.lightning.bean;

/**
 * 课程通知
 */
public class CustomizeNoticeBean {


    /**
     * Id : 21
     * IsNotice : 0
     * ContentType : 2
     * Created : 2018-11-04T21:47:02.257Z
     * Updated : 2018-11-04T21:47:02.257Z
     * State : 5
     * SenderId : 100000400014
     * ProfileId : 14030
     * IsStudent : 1
     * DisplayId : 100000400014
     * NickName :
     * PhotoUrl :
     * IsCertified : 0
     * IsTalent : 0
     * IsPersonalTrainer : 0
     * IsSuperStar : 1
     * FailType : 0
     * CustomizeId : 1
     */

    public int Id;
    public int IsNotice;
    public int ContentType;
    /**
     * Created and Updated stay ISO-8601 UTC text; parse them before comparing or sorting.
     */
    public String Created;
    public String Updated;
    public int State;
    public long SenderId;
    public int ProfileId;
    public int IsStudent;
    public long DisplayId;
    public String NickName;
    public String PhotoUrl;
    /**
     * Identity flags are ints, 0 for no and 1 for yes.
     */
    public int IsCertified;
    public int IsTalent;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public int FailType;
    public int CustomizeId;

}
