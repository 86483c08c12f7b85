/*
 * Holds one training group or plan entry as a mutable value object: media links, owner details,
 * social counters, plan and schedule values, and an optional nested student record. A 37-argument
 * constructor fills the content and counter fields. A two-argument constructor builds an entry
 * that carries only a plan type and a week string, with every other field at its default. Fields
 * that neither constructor covers, such as the customization, confirmation and student fields, are
 * filled later through setters. StudentBean is an inner class, so each student record is tied to
 * an enclosing group object.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

public class ResUserTrainingGroupBean implements Serializable {

    private int Id;
    private int ListId;
    private int CollectionId;
    private int RecommendId;
    private int ProfileId;
    private String Title;
    private String ImageUrl;
    private String VideoImageUrl;
    private String VideoUrl;
    private String AudioUrl;
    private String AudioTitle;
    private String Description;
    private int PartId;
    private int ProjectId;
    private int TargetId;
    private int Count;
    private int TrainingTime;
    private int IsShow;
    private int IsCertified;
    private int Version;
    private String Date;
    private String PhotoUrl;
    private String NickName;
    private int Used;
    private int Complete;
    private String Items;
    private int LikeId;
    private int LikeCount;
    private int EncourageCount;
    /**
     * ReplayCount and ReplyCount are two independent fields. The large constructor fills
     * ReplayCount only, and getReplyCount returns ReplyCount, which stays 0 until setReplyCount
     * runs.
     */
    private int ReplayCount;
    private int BookMarkId;
    private int Follow;
    private int Fan;
    /**
     * Unlike the other counters, EnergyBar is a long, so it can hold values beyond the int range;
     * the constructor also takes it as a long.
     */
    private long EnergyBar;
    /**
     * The explicit 0 initializer runs before either constructor body. The large constructor leaves
     * it at 0, and the two-argument constructor overwrites it.
     */
    private int planType = 0;
    private String dateWeek;
    /**
     * Neither constructor assigns isChoose, finishCount, or any field from dateFlags down to
     * Confirm. These start as false, 0 or null and are filled only through their setters.
     */
    private boolean isChoose;
    private int finishCount;
    private int IsTalent;
    private int IsBlocked;
    private int Level;
    private int dateFlags;
    private int TargetCollectionId;
    private int CustomizeId;
    private int Distribution;
    private int IsCustomize;
    private int IsPersonalTrainer;//是否个人教练
    private int IsSuperStar;//是否超级明星
    /**
     * Null until setStudent is called, because neither constructor creates a StudentBean.
     */
    private StudentBean Student;
    private int ReplyCount;
    private int Confirm;

    /**
     * isTalent is the third argument here, between listId and collectionId, whereas the
     * ResUserTrainingActionTimeBean constructor takes it last. Arguments bind by position, and
     * there are long runs of ints (partId through version) and Strings (title through
     * description), so a swap compiles and lands in the wrong field. replayCount fills
     * ReplayCount, not ReplyCount, and planType keeps its initial 0.
     */
    public ResUserTrainingGroupBean(int id, int listId, int isTalent, int collectionId, int recommendId, int profileId, String title, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, int isCertified, int version, String date, String photoUrl, String nickName, int used, int complete, String items, int likeId, int likeCount, int encourageCount, int replayCount, int bookMarkId, int follow, int fan, long energyBar, int isBlocked, int level) {
        Id = id;
        ListId = listId;
        IsTalent = isTalent;
        CollectionId = collectionId;
        RecommendId = recommendId;
        ProfileId = profileId;
        Title = title;
        ImageUrl = imageUrl;
        VideoImageUrl = videoImageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        TargetId = targetId;
        Count = count;
        TrainingTime = trainingTime;
        IsShow = isShow;
        IsCertified = isCertified;
        Version = version;
        Date = date;
        PhotoUrl = photoUrl;
        NickName = nickName;
        Used = used;
        Complete = complete;
        Items = items;
        LikeId = likeId;
        LikeCount = likeCount;
        EncourageCount = encourageCount;
        ReplayCount = replayCount;
        BookMarkId = bookMarkId;
        Follow = follow;
        Fan = fan;
        EnergyBar = energyBar;
        IsBlocked = isBlocked;
        Level = level;
    }

    /**
     * Builds a bean that carries only a plan type and a week string; every other field keeps its
     * default. Example: new ResUserTrainingGroupBean(1, week) gives getPlanType() 1, getId() 0,
     * getTitle() null and getStudent() null.
     */
    public ResUserTrainingGroupBean(int planType, String dateWeek) {
        this.planType = planType;
        this.dateWeek = dateWeek;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getListId() {
        return ListId;
    }

    public void setListId(int listId) {
        ListId = listId;
    }

    public int getIsTalent() {
        return IsTalent;
    }

    public void setIsTalent(int isTalent) {
        IsTalent = isTalent;
    }

    public int getCollectionId() {
        return CollectionId;
    }

    public void setCollectionId(int collectionId) {
        CollectionId = collectionId;
    }

    public int getRecommendId() {
        return RecommendId;
    }

    public void setRecommendId(int recommendId) {
        RecommendId = recommendId;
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

    public String getVideoImageUrl() {
        return VideoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        VideoImageUrl = videoImageUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return AudioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        AudioUrl = audioUrl;
    }

    public String getAudioTitle() {
        return AudioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        AudioTitle = audioTitle;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getPartId() {
        return PartId;
    }

    public void setPartId(int partId) {
        PartId = partId;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public int getTargetId() {
        return TargetId;
    }

    public void setTargetId(int targetId) {
        TargetId = targetId;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getTrainingTime() {
        return TrainingTime;
    }

    public void setTrainingTime(int trainingTime) {
        TrainingTime = trainingTime;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public int getIsCertified() {
        return IsCertified;
    }

    public void setIsCertified(int isCertified) {
        IsCertified = isCertified;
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

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getUsed() {
        return Used;
    }

    public void setUsed(int used) {
        Used = used;
    }

    public int getComplete() {
        return Complete;
    }

    public void setComplete(int complete) {
        Complete = complete;
    }

    public String getItems() {
        return Items;
    }

    public void setItems(String items) {
        Items = items;
    }

    public int getLikeId() {
        return LikeId;
    }

    public void setLikeId(int likeId) {
        LikeId = likeId;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getEncourageCount() {
        return EncourageCount;
    }

    public void setEncourageCount(int encourageCount) {
        EncourageCount = encourageCount;
    }

    /**
     * Returns the value passed as replayCount to the large constructor, which is separate from
     * ReplyCount.
     */
    public int getReplayCount() {
        return ReplayCount;
    }

    public void setReplayCount(int replayCount) {
        ReplayCount = replayCount;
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

    /**
     * The value is returned as a long; narrowing it to int would cut off values above
     * Integer.MAX_VALUE.
     */
    public long getEnergyBar() {
        return EnergyBar;
    }

    public void setEnergyBar(long energyBar) {
        EnergyBar = energyBar;
    }

    /**
     * Returns 0 for objects from the 37-argument constructor, because that constructor never
     * touches planType.
     */
    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(String dateWeek) {
        this.dateWeek = dateWeek;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getDateFlags() {
        return dateFlags;
    }

    public void setDateFlags(int dateFlags) {
        this.dateFlags = dateFlags;
    }

    public int getTargetCollectionId() {
        return TargetCollectionId;
    }

    public void setTargetCollectionId(int targetCollectionId) {
        TargetCollectionId = targetCollectionId;
    }

    public int getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(int isBlocked) {
        IsBlocked = isBlocked;
    }


    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getCustomizeId() {
        return CustomizeId;
    }

    public void setCustomizeId(int customizeId) {
        CustomizeId = customizeId;
    }

    public int getDistribution() {
        return Distribution;
    }

    public void setDistribution(int distribution) {
        Distribution = distribution;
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

    /**
     * Reads ReplyCount, which no constructor sets; it has no link to getReplayCount.
     */
    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    /**
     * Returns null unless setStudent was called, so callers need a null check before reading the
     * student's fields.
     */
    public StudentBean getStudent() {
        return Student;
    }

    /**
     * Stores the reference as given, so later changes made through the passed StudentBean are seen
     * through this bean as well; null is accepted.
     */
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
     * As a non-static inner class, creating one needs an enclosing group instance, as in group.new
     * StudentBean(). Each StudentBean keeps a hidden reference to that group, which Java
     * serialization writes out along with it. No constructor is declared, so its fields start at 0
     * or null.
     */
    public class StudentBean implements Serializable {
        /**
         * Id, NickName and PhotoUrl here are the student's own fields and hide the enclosing
         * bean's fields of the same names; unqualified uses inside this class refer to the
         * student's copies.
         */
        private int Id;
        /**
         * DisplayId is a separate number from Id; nothing here links them or derives one from the
         * other.
         */
        private int DisplayId;
        private String NickName;
        private String PhotoUrl;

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

        /**
         * Writes the student's NickName, not the enclosing group's.
         */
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
}
