package com.galvoto.lightning.bean;

/**
 * 私教学员数据
 */
public class PersonalTrainerStudent {

    /**
     * Id : 1
     * ProfileId : 14015
     * StudentId : 14032
     * State : 1
     * Created : 2018-11-14T02:37:52.72Z
     * Expire : 2018-11-14T02:37:52.72Z
     */

    public int Id;
    public int ProfileId;
    public int StudentId;
    public int State;
    public String Created;
    /**
     * Created and Expire are ISO-8601 UTC strings; compare them only after parsing.
     */
    public String Expire;

}
