/*
 * Holds three customization counts and a list of student entries; each entry is a StudentsBean
 * whose fields mirror the keys in the sample record.
 */
package com.galvoto.lightning.bean;

import java.util.List;

/**
 * 课程定制
 */
public class CourseCustomizationBean {

    /**
     * CustomizePlanCount : 1
     * CustomizeGroupCount : 0
     * CustomizeActionCount : 1
     * Students : [{"Id":14029,"DisplayId":100000400013,"IsCertified":1,"IsTalent":0,"IsPersonalTrainer":0,"IsSuperStar":0,"State":1,"Created":"2018-11-05T00:00:00Z"}]
     */

    public int CustomizePlanCount;
    public int CustomizeGroupCount;
    public int CustomizeActionCount;
    public List<StudentsBean> Students;



   /**
    * StudentsBean is a non-static inner class, so creating one with new requires an enclosing
    * CourseCustomizationBean instance.
    */
   public class StudentsBean {


        /**
         * Id : 14029
         * DisplayId : 100000400013
         * NickName :
         * PhotoUrl :
         * IsCertified : 1
         * IsTalent : 0
         * IsPersonalTrainer : 0
         * IsSuperStar : 0
         * State : 1
         * Created : 2018-11-05T00:00:00Z
         */

        public int Id;
        /**
         * Kept as a long because sample values such as 100000400013 exceed the int maximum of
         * 2147483647.
         */
        public long DisplayId;
        public String NickName;
        public String PhotoUrl;
        public int IsCertified;
        public int IsTalent;
        public int IsPersonalTrainer;
        public int IsSuperStar;
        public int State;
        public String Created;


    }
}
