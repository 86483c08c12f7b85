/*
 * Carries a list of CoachBean entries and two integer counters, Index and ManualIndex, as public
 * fields whose capitalised names match the keys in the sample record above.
 */
package com.galvoto.lightning.bean;

import java.util.List;

/**
 * 教练返回
 */
public class CoachResultBean {


    /**
     * Result : [{"Id":14003,"DisplayId":100000300003,"IsCertified":1,"IsTalent":0,"IsPersonalTrainer":1,"IsSuperStar":0,"AreaOfExperties":"2,3,4,5,6,7"},{"Id":14020,"DisplayId":100000300020,"IsCertified":0,"IsTalent":0,"IsPersonalTrainer":1,"IsSuperStar":0,"AreaOfExperties":"2,3,4,9,14,13"},{"Id":13999,"DisplayId":100000400015,"IsCertified":0,"IsTalent":0,"IsPersonalTrainer":0,"IsSuperStar":1,"AreaOfExperties":"2,3,4"},{"Id":14015,"DisplayId":100000400020,"IsCertified":0,"IsTalent":0,"IsPersonalTrainer":0,"IsSuperStar":1,"AreaOfExperties":"2,3,4,5"}]
     * Index : 0
     * ManualIndex : 4
     */

    public int Index;
    public int ManualIndex;
    /**
     * Stays null until something assigns it, so check it before iterating.
     */
    public List<CoachBean> Result;


}
