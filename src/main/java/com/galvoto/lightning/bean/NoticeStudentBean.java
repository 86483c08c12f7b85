/*
 * Holds a student's identity fields, a detail flag and a list of RemindTrainBean entries. All
 * fields are public, and only the default constructor exists.
 */
package com.galvoto.lightning.bean;

import java.util.List;

/**
 * 通知学员
 */
public class NoticeStudentBean {

    /**
     * Id : 14016
     * NickName :
     * IsCertified : 1
     * IsTalent : 0
     * IsPersonalTrainer : 0
     * IsSuperStar : 0
     * PhotoUrl :
     */
    public int DisplayId;
    public int Id;
    public String NickName;
    public int IsCertified;
    public int IsTalent;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public String PhotoUrl;
    /**
     * Starts as false and the list below starts as null until something assigns them.
     */
    public boolean isDetail;
   public List<RemindTrainBean> remindTrainBeans;
}
