package com.galvoto.lightning.bean;

/**
 * Expire and Created are kept as raw strings, not parsed dates. Score is a double.
 */
public class TrainerRecommendBean {
   //私教信息
    public int Id;
    public int ProfileId;
    public String NickName;
    public String PhotoUrl;
    public double Score;
    public String Comment;
    public String Expire;
    public String Created;
    public int Follow;
    public int Fan;
    public int IsEvaluate;//是否评价由私教
    public int State;//state=0 待接受,state=1 已接受 ,state=2 已放弃
    public int DisplayId;//推广ID
    public int IsCertified;//0未通过 1已通过
    public int IsTalent;//是否为才艺达人
    public int IsSuperStar;//是否为超级明星
    public int IsPersonalTrainer;//是否为健身教练
    
}
