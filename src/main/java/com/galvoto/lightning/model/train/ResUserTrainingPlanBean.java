/*
 * Holds one training-plan record as plain fields, with two nested value types: StudentBean for a
 * linked user, and ThisWeekCompleteBean, which holds a list of CompleteBean entries. Nothing is
 * computed and no call order is needed; every value is read and written through its getter and
 * setter. Flag-like values such as IsCertified, IsShow or IsBlocked are stored as int rather than
 * boolean, so the code puts no limit on their range. All three nested classes are inner
 * (non-static) classes, so each instance is bound to an enclosing object of the class that
 * declares it.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;
import java.util.List;


/**
 * Serializable with no declared serialVersionUID, so Java serialization computes one from the
 * class shape; adding, removing or retyping a field changes it, and data written before such a
 * change can no longer be read back.
 */
public class ResUserTrainingPlanBean implements Serializable {



    /**
     * Fields are named with a leading capital while the accessors use standard bean names, so a
     * mapper that reads fields by reflection sees "Id" and one that goes through getters sees
     * "id"; renaming a field affects only the former.
     */
    private int Id;
    private int ProfileId;
    private String Title;
    private String ImageUrl;
    /**
     * Items is kept as a single String rather than a list of items; this class never splits or
     * checks it.
     */
    private String Items;
    private int Version;
    private String Date;
    /**
     * This int Complete is unrelated to the List named Complete inside ThisWeekCompleteBean; the
     * two only share a name.
     */
    private int Complete;
    private String NickName;
    private String PhotoUrl;
    private int IsCertified;
    private int Used;
    private int IsShow;
    /**
     * UseNoti, NotiHour and NotiMinute are plain ints with no range check, so an hour of 25 or a
     * minute of -1 is stored exactly as given.
     */
    private int UseNoti;
    private int NotiHour;
    private int NotiMinute;
    private int TotalTrainingTime;
    private int CollectionId;
    private int ListId;
    private int BookMarkId;
    private int Follow;
    private int Fan;
    /**
     * Stays null until setThisWeekComplete is called, so callers of getThisWeekComplete must
     * handle null.
     */
    private ThisWeekCompleteBean ThisWeekComplete;
    private int IsBlocked;
    private int CustomizeId;
    private int IsCustomize;
    private int IsPersonalTrainer;
    private int IsSuperStar;
    private int IsTalent;
    /**
     * Null until setStudent is called; an instance can only come from an existing outer bean
     * because StudentBean is an inner class.
     */
    private StudentBean Student;

    /**
     * The only boolean field and the only field not named with a capital; because its accessors
     * are isChoose and setChoose, a getter-based mapper names the property "choose".
     */
    private boolean isChoose;
    private int Confirm;

    public int getIsTalent() {
        return IsTalent;
    }

    public void setIsTalent(int isTalent) {
        IsTalent = isTalent;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getItems() {
        return Items;
    }

    public void setItems(String items) {
        Items = items;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getComplete() {
        return Complete;
    }

    public void setComplete(int complete) {
        Complete = complete;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public int getIsCertified() {
        return IsCertified;
    }

    public void setIsCertified(int isCertified) {
        IsCertified = isCertified;
    }

    public int getUsed() {
        return Used;
    }

    public void setUsed(int used) {
        Used = used;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }


    public int getUseNoti() {
        return UseNoti;
    }

    public void setUseNoti(int useNoti) {
        UseNoti = useNoti;
    }

    public int getNotiHour() {
        return NotiHour;
    }

    public void setNotiHour(int notiHour) {
        NotiHour = notiHour;
    }

    public int getNotiMinute() {
        return NotiMinute;
    }

    public void setNotiMinute(int notiMinute) {
        NotiMinute = notiMinute;
    }

    public int getTotalTrainingTime() {
        return TotalTrainingTime;
    }

    public void setTotalTrainingTime(int totalTrainingTime) {
        TotalTrainingTime = totalTrainingTime;
    }

    public int getCollectionId() {
        return CollectionId;
    }

    public void setCollectionId(int collectionId) {
        CollectionId = collectionId;
    }

    public int getListId() {
        return ListId;
    }

    public void setListId(int listId) {
        ListId = listId;
    }

    public int getBookMarkId() {
        return BookMarkId;
    }

    public void setBookMarkId(int bookMarkId) {
        BookMarkId = bookMarkId;
    }

    public int getFollow() {
        return Follow;
    }

    public void setFollow(int follow) {
        Follow = follow;
    }

    public int getFan() {
        return Fan;
    }

    public void setFan(int fan) {
        Fan = fan;
    }

    public ThisWeekCompleteBean getThisWeekComplete() {
        return ThisWeekComplete;
    }

    public void setThisWeekComplete(ThisWeekCompleteBean thisWeekComplete) {
        ThisWeekComplete = thisWeekComplete;
    }

    public int getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(int isBlocked) {
        IsBlocked = isBlocked;
    }

    public int getCustomizeId() {
        return CustomizeId;
    }

    public void setCustomizeId(int customizeId) {
        CustomizeId = customizeId;
    }

    public int getIsCustomize() {
        return IsCustomize;
    }

    public void setIsCustomize(int isCustomize) {
        IsCustomize = isCustomize;
    }

    public int getIsPersonalTrainer() {
        return IsPersonalTrainer;
    }

    public void setIsPersonalTrainer(int isPersonalTrainer) {
        IsPersonalTrainer = isPersonalTrainer;
    }

    public int getIsSuperStar() {
        return IsSuperStar;
    }

    public void setIsSuperStar(int isSuperStar) {
        IsSuperStar = isSuperStar;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public StudentBean getStudent() {
        return Student;
    }

    public void setStudent(StudentBean student) {
        Student = student;
    }

    public int getConfirm() {
        return Confirm;
    }

    public void setConfirm(int confirm) {
        Confirm = confirm;
    }


    /**
     * Being an inner class, it is created as outer.new StudentBean(), and serializing it also
     * writes the enclosing ResUserTrainingPlanBean. Its fields are public as well as having
     * accessors, so code can change them without going through the setters.
     */
    public class StudentBean implements Serializable{

        public int Id;
        public String NickName;
        public int DisplayId;
        public String PhotoUrl;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getDisplayId() {
            return DisplayId;
        }

        public void setDisplayId(int displayId) {
            DisplayId = displayId;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }
    }

    /**
     * Inner class of ResUserTrainingPlanBean, so it needs an enclosing bean to be created, and
     * serializing it also serializes that bean.
     */
    public class ThisWeekCompleteBean implements Serializable{

        private int TotalComplete;
        private int ContinuedComplete;
        /**
         * Null until setComplete is called; the getter returns the stored list itself, so changes
         * a caller makes to that list show up here.
         */
        private List<CompleteBean> Complete;

        public List<CompleteBean> getComplete() {
            return Complete;
        }

        public void setComplete(List<CompleteBean> complete) {
            Complete = complete;
        }

        public int getTotalComplete() {
            return TotalComplete;
        }

        public void setTotalComplete(int totalComplete) {
            TotalComplete = totalComplete;
        }

        public int getContinuedComplete() {
            return ContinuedComplete;
        }

        public void setContinuedComplete(int continuedComplete) {
            ContinuedComplete = continuedComplete;
        }

        /**
         * Nested inside ThisWeekCompleteBean as an inner class, so construction looks like
         * week.new CompleteBean(groupId, dayOfWeek). There is no no-arg constructor, so both
         * values must be supplied.
         */
        public class CompleteBean implements Serializable {

            private int GroupId;
            /**
             * Any int is accepted; nothing limits DayOfWeek to a range of days.
             */
            private int DayOfWeek;

            public CompleteBean(int groupId, int dayOfWeek) {
                GroupId = groupId;
                DayOfWeek = dayOfWeek;
            }

            public int getGroupId() {
                return GroupId;
            }

            public void setGroupId(int groupId) {
                GroupId = groupId;
            }

            public int getDayOfWeek() {
                return DayOfWeek;
            }

            public void setDayOfWeek(int dayOfWeek) {
                DayOfWeek = dayOfWeek;
            }

            @Override
            public String toString() {
                return "CompleteBean{" +
                        "GroupId=" + GroupId +
                        ", DayOfWeek=" + DayOfWeek +
                        '}';
            }
        }

        /**
         * The list is printed through List.toString, which calls each CompleteBean.toString; a
         * null list prints as null. For example, one entry (7, 2) with totals 1 and 1 gives
         * ThisWeekCompleteBean{Complete=[CompleteBean{GroupId=7, DayOfWeek=2}], TotalComplete=1,
         * ContinuedComplete=1}.
         */
        @Override
        public String toString() {
            return "ThisWeekCompleteBean{" +
                    "Complete=" + Complete +
                    ", TotalComplete=" + TotalComplete +
                    ", ContinuedComplete=" + ContinuedComplete +
                    '}';
        }
    }


}
