/*
 * Holds the four identity flags as ints, where 0 means no and 1 means yes; the constructor sets
 * them in the order certified, talent, personal trainer, super star.
 */
package com.galvoto.lightning.bean;

/*  "Data":{
	"IsCertified":1,  0否，1是
	"IsTalent":0,  0否，1是
	"IsPersonalTrainer":0,0否，1是
	"IsSuperStar":1 0否，1是
	}*/
public class IdentityBean {

    public int IsCertified;
    public int IsTalent;
    public int IsPersonalTrainer;
    public int IsSuperStar;

    public IdentityBean(int isCertified, int isTalent, int isPersonalTrainer, int isSuperStar) {
        IsCertified = isCertified;
        IsTalent = isTalent;
        IsPersonalTrainer = isPersonalTrainer;
        IsSuperStar = isSuperStar;
    }
}
