/*
 * Serializable public-field record of one customization request, with an embedded group and plan,
 * profile flags, cost and deposit amounts, and local fields for translations and a checked state.
 * PlanBean and GroupBean each declare their own StudentBean type with the same three fields. There
 * are no methods; code reads and writes the fields directly.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;
import java.util.List;

public class ResCustomize implements Serializable{

    public int Id;
    public int ProfileId;
    public String Body;
    public int Type;
    public int Cost;
    public int State;
    public int FailType;
    public String Created;
    public String Updated;
    public int DisplayId;
    public String NickName;
    public int IsPersonalTrainer;
    public int IsTalent;
    public int IsSuperStar;
    public int IsCertified;
    public int TrainerId;
    public String Description;
    /**
     * GroupBean, PlanBean and every type nested in them implement Serializable, so serializing a
     * ResCustomize with Group or Plan set does not throw NotSerializableException.
     */
    public GroupBean Group;
    public String Reminded;
    /**
     * GroupId and PlanId sit beside the embedded Group and Plan objects, and nothing in this class
     * keeps the ids and the objects in agreement.
     */
    public int GroupId;
    public int Deposit;
    public PlanBean Plan;
    public int PlanId;
    public String PhotoUrl;
    public String Expire;

    public int IsEditing;
    public boolean isChecked;

    //翻译
    public String translateBody;
    /**
     * Each translated text has its own String and boolean pair, so the Body and Description
     * translations are tracked independently of each other.
     */
    public boolean isTranslateBody;

    public String translateDescription;
    public boolean isTranslateDescription;

    public int StudentId;//学生的id

    public static class PlanBean implements Serializable {

        public int Id;
        public int ProfileId;
        public int ListId;
        public String NickName;
        public String Title;
        public int IsPersonalTrainer;
        public int IsSuperStar;
        public int IsTalent;
        public int IsCertified;
        public String PhotoUrl;
        public String ImageUrl;
        public String Date;
        public String Items;
        public int Used;
        public int Complete;
        public int UseNoti;
        public int NotiHour;
        public int NotiMinute;
        public int CustomizeId;
        public int TotalTrainingTime;
        public int Version;
        public int Follow;
        public int Fan;
        public int CollectionId;
        public int IsShow;
        public int IsCustomize;
        public int IsBlocked;
        public int BookMarkId;
        public ThisWeekCompleteBean ThisWeekComplete;
        public StudentBean Student;

        public static class ThisWeekCompleteBean implements Serializable {

            public int TotalComplete;
            public int ContinuedComplete;
            /**
             * Holds one CompleteBean per entry, each pairing a DayOfWeek number with a GroupId;
             * the field is null until assigned.
             */
            public List<CompleteBean> Complete;

            public static class CompleteBean implements Serializable {
                public int DayOfWeek;
                public int GroupId;
            }
        }

        /**
         * A distinct type from GroupBean.StudentBean even though the fields match, so an instance
         * of one cannot be assigned to a field of the other.
         */
        public static class StudentBean implements Serializable {
            public int DisplayId;
            public String NickName;
            public String PhotoUrl;
        }
    }

    public static class GroupBean implements Serializable {

        public int Id;
        public int ProfileId;
        public int ListId;
        public String NickName;
        public String Title;
        public int IsPersonalTrainer;
        public int IsSuperStar;
        public int IsTalent;
        public int IsCertified;
        public String PhotoUrl;
        public String ImageUrl;
        public String Date;
        public String Description;
        public String VideoUrl;
        public int Level;
        public int PartId;
        public int ProjectId;
        public int TrainingTime;
        public String AudioUrl;
        public String AudioTitle;
        public int Distribution;
        public int Count;
        public int CustomizeId;
        public int Used;
        public int Complete;
        public int EncourageCount;
        public int TargetId;
        public int EnergyBar;
        public int Version;
        public String Items;
        public int Follow;
        public int Fan;
        public int CollectionId;
        public int TargetCollectionId;
        public int IsShow;
        public int IsCustomize;
        public int IsBlocked;
        public int LikeId;
        public int LikeCount;
        public int ReplyCount;
        public String VideoImageUrl;
        public int RecommendId;
        public int BookMarkId;
        public StudentBean Student;

        /**
         * Separate from PlanBean.StudentBean despite identical fields; changing one does not
         * change the other.
         */
        public static class StudentBean implements Serializable {
            public int DisplayId;
            public String NickName;
            public String PhotoUrl;
        }
    }
}
