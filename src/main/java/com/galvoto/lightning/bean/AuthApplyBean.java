/*
 * Pairs limit and total counters for content, replies, recommendations, fans, training-group use
 * and likes, with an integer phone check and the real-name certification record.
 */
package com.galvoto.lightning.bean;

public class AuthApplyBean {

    public int LimitContent;
    public int LimitReply;
    public int LimitRecommend;
    public int LimitFans;
    public int LimitTrainingGroupUsed;
    public int LimitLike;
    public int TotalContent;
    public int TotalReply;
    public int TotalRecommend;
    public int TotalFans;
    public int TotalTrainingGroupUsed;
    public int TotalLike;
    public int CheckPhone;

    public CertificationBean Certification;// 实名认证

}
