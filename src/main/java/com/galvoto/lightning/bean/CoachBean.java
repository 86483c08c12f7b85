package com.galvoto.lightning.bean;

/**
 * 教练实体
 */
public class CoachBean {


    /**
     * Id : 14003
     * DisplayId : 100000300003
     * NickName :
     * IsCertified : 1
     * IsTalent : 0
     * IsPersonalTrainer : 1
     * IsSuperStar : 0
     * PhotoUrl :
     * BackgroundUrl :
     * AreaOfExperties : 2,3,4,5,6,7
     */

    public int Id;
    public long DisplayId;
    public String NickName;
    /**
     * Identity flags are ints, 0 for no and 1 for yes.
     */
    public int IsCertified;
    public int IsTalent;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    /**
     * The kind of super star the user was certified as, the type chosen when applying (0 or 1).
     */
    public int IdentityType;
    public String PhotoUrl;
    public String BackgroundUrl;
    /**
     * Comma-separated codes kept in one string, e.g. "2,3,4,5,6,7"; split it before treating it as
     * a list.
     */
    public String AreaOfExperties;

}
