/*
 * Public-field record of one application: id, State, expiry and creation strings, an IsEvaluate
 * flag, a profile's identity and flags, and a Comment.
 */
package com.galvoto.lightning.bean;

public class SendApplyStudentBean {

    public int Id;
    public int State;
    public String Expire;
    public String Created;
    public int IsEvaluate;
    public String NickName;
    public int DisplayId;
    public String PhotoUrl;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public int IsTalent;
    public int IsCertified;
    public String Comment;

}
