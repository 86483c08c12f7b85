/*
 * Public profile summary for one listed user. The four Is fields are int flags, not booleans.
 */
package com.galvoto.lightning.bean;

public class TalentBean {

    public int DisplayId;
    public int Id;
    public String NickName;
    public String PhotoUrl;
    public String BackgroundUrl;
    public int IsCertified;//0未通过 1已通过
    public int IsTalent;//是否为才艺达人
    public int IsSuperStar;//是否为超级明星
    public int IsPersonalTrainer;//是否为健身教练
}
