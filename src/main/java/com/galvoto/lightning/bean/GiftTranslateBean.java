package com.galvoto.lightning.bean;

/**
 * 礼物
 */
public class GiftTranslateBean {

    /**
     * Id : 11665
     * NickName :
     * IsCertified : 0
     * IsTalent : 0
     * IsPersonalTrainer : 0
     * IsSuperStar : 1
     * PhotoUrl :
     * Icon :
     * Date : 2018-11-17T02:48:41.587Z
     */

    public int Id;
    public String NickName;
    /**
     * Identity flags are 0/1 ints.
     */
    public int IsCertified;
    public int IsTalent;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public String PhotoUrl;
    public String Icon;
    /**
     * ISO-8601 UTC text as in the sample, not parsed here.
     */
    public String Date;

}
