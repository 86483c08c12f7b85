/*
 * Holds one training action record as a plain mutable value object: media links, text, owner
 * details, counters and integer flags, each read and written through a matching getter and setter
 * pair with no checks and no derived values. No constructor is declared, so instances come from
 * Java's default no-argument constructor with every int at 0, every String null and the boolean
 * false. Callers then fill the fields one setter at a time. Every field is a primitive or a
 * String, so the object as a whole can pass through Java serialization.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

public class ResUserTrainingActionBean implements Serializable {

    private int Id;
    private int ProfileId;
    private String Title;
    private String ImageUrl;
    private String VideoUrl;
    private String AudioUrl;
    private String AudioTitle;
    private String Description;
    private int PartId;
    private int ProjectId;
    private String MuscleParts;
    /**
     * IsShow, IsCertified and the other Is-prefixed fields are plain ints rather than booleans, so
     * any int can be stored; nothing here limits them to 0 and 1.
     */
    private int IsShow;
    private int Version;
    /**
     * Date and ProcessDate are kept as raw strings with no parsing or format check, so any
     * ordering or comparison of them happens outside this class.
     */
    private String Date;
    private String ProcessDate;
    private int CompleteCount;
    private String PhotoUrl;
    private int Used;
    private int IsCertified;
    private String NickName;
    /**
     * This is the only boolean field. It is not linked to any of the int flags and starts as
     * false.
     */
    private boolean isChoose;
    /**
     * ListId, CollectionId and BookMarkId are plain ints whose default is 0, so an id that was
     * never set cannot be told apart from one explicitly set to 0.
     */
    private int ListId;
    private int CollectionId;
    private int BookMarkId;
    /**
     * Follow and Fan are independent ints; setting one leaves the other and ProfileId unchanged.
     */
    private int Follow;
    private int Fan;
    /**
     * IsTalent is public, so code can change it directly as well as through setIsTalent; both
     * paths read and write the same field.
     */
    public int IsTalent;
    private int IsBlocked;
    /**
     * Stored as a bare int with no unit conversion; the setter keeps negative values unchanged.
     */
    private int VideoTime;//视频时长
    private int IsSuperStar;//是否超级明星
    private int IsPersonalTrainer;//是否个人教练
    private int Complete;
    private int IsCustomize;

    private int Confirm;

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

    public String getMuscleParts() {
        return MuscleParts;
    }

    public void setMuscleParts(String muscleParts) {
        MuscleParts = muscleParts;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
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

    public String getProcessDate() {
        return ProcessDate;
    }

    public void setProcessDate(String processDate) {
        ProcessDate = processDate;
    }

    public int getCompleteCount() {
        return CompleteCount;
    }

    public void setCompleteCount(int completeCount) {
        CompleteCount = completeCount;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public int getUsed() {
        return Used;
    }

    public void setUsed(int used) {
        Used = used;
    }

    public int getIsCertified() {
        return IsCertified;
    }

    public void setIsCertified(int isCertified) {
        IsCertified = isCertified;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getListId() {
        return ListId;
    }

    public void setListId(int listId) {
        ListId = listId;
    }

    public int getCollectionId() {
        return CollectionId;
    }

    public void setCollectionId(int collectionId) {
        CollectionId = collectionId;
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
     * The boolean getter uses the is prefix, so bean-style property tools see a property named
     * choose rather than isChoose.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getIsTalent() {
        return IsTalent;
    }

    public void setIsTalent(int isTalent) {
        IsTalent = isTalent;
    }

    public int getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(int isBlocked) {
        IsBlocked = isBlocked;
    }

    public int getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(int videoTime) {
        VideoTime = videoTime;
    }

    public int getIsSuperStar() {
        return IsSuperStar;
    }

    public void setIsSuperStar(int isSuperStar) {
        IsSuperStar = isSuperStar;
    }

    public int getIsPersonalTrainer() {
        return IsPersonalTrainer;
    }

    public void setIsPersonalTrainer(int isPersonalTrainer) {
        IsPersonalTrainer = isPersonalTrainer;
    }

    /**
     * Complete is a separate field from CompleteCount; setting one does not change the other.
     */
    public int getComplete() {
        return Complete;
    }

    public void setComplete(int complete) {
        Complete = complete;
    }

    public int getIsCustomize() {
        return IsCustomize;
    }

    public void setIsCustomize(int isCustomize) {
        IsCustomize = isCustomize;
    }

    public int getConfirm() {
        return Confirm;
    }

    /**
     * Like every setter here, it stores the value as given, with no range check and no effect on
     * other fields.
     */
    public void setConfirm(int confirm) {
        Confirm = confirm;
    }
}
