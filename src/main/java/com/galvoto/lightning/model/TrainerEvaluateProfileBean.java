/*
 * Plain holder of a trainer's profile flags and evaluation scores in public fields with no
 * constructor, so the ints start at 0 and the strings at null.
 */
package com.galvoto.lightning.model;

public class TrainerEvaluateProfileBean {

    public int Id;
    public String PhotoUrl;
    public String NickName;
    public int IsPersonalTrainer;
    public int IsCertified;
    public int IsTalent;
    public int IsSuperStar;
    public int State;
    public String Created;
    public String RationalityScore;
    public String MannerScore;
    public String SpecialityScore;
    public String FeedbackScore;
    public String TotalScore;
    public int DisplayId;
    public String Tags;
}
