/*
 * Holds one training action together with its per-set settings (action time, repetition count,
 * weight, weight type and rest time) as a mutable value object. Two constructors fill the fields
 * in one call, and getters and setters then read or replace single fields with no checks. Both
 * constructors take the same 28 leading arguments in the same order. The longer one adds a
 * trailing isTalent, while the shorter one leaves IsTalent at 0. Neither sets isChoose,
 * IsSuperStar or IsPersonalTrainer, so those stay false or 0 until their setters run. No
 * no-argument constructor is declared, so creating an instance means passing every argument.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

public class ResUserTrainingActionTimeBean implements Serializable {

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
    private int IsShow;
    private int Version;
    private String Date;
    private String ProcessDate;
    private int CompleteCount;
    private String PhotoUrl;
    private int Used;
    private int IsCertified;
    private String NickName;
    private boolean isChoose;
    /**
     * ActionTime, Weight and RestTime are strings, not numbers, so any text is kept as given and
     * no arithmetic or unit check happens here; Count is the only numeric per-set value.
     */
    private String ActionTime;
    private int Count;
    private String Weight;
    /**
     * WeightType follows Weight in the constructor argument list and both are Strings, so passing
     * them in swapped order still compiles; only their position tells them apart.
     */
    private String WeightType;
    private String RestTime;
    private int ListId;
    private int CollectionId;
    private int IsBlocked;
    /**
     * Set only through its setter, because neither constructor assigns it.
     */
    private int IsSuperStar;//是否超级明星
    private int IsPersonalTrainer;//是否个人教练
    private int IsTalent;

    /**
     * Arguments are matched purely by position, and many neighbours share a type (runs of Strings,
     * then runs of ints), so a call with two values swapped compiles and stores them in the wrong
     * fields. Example: ending the call with listId 5, collectionId 7 and isBlocked 0 gives
     * getListId() 5, getCollectionId() 7 and getIsTalent() 0, since this overload never assigns
     * IsTalent.
     */
    public ResUserTrainingActionTimeBean(int id, int profileId, String title, String imageUrl, String videoUrl,
                                         String audioUrl, String audioTitle, String description, int partId,
                                         int projectId, String muscleParts, int isShow, int version, String date,
                                         String processDate, int completeCount, String photoUrl, int used,
                                         int isCertified, String nickName, String actionTime, int count, String weight,
                                         String weightType, String restTime, int listId,int collectionId,int isBlocked) {
        Id = id;
        ProfileId = profileId;
        Title = title;
        ImageUrl = imageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        MuscleParts = muscleParts;
        IsShow = isShow;
        Version = version;
        Date = date;
        ProcessDate = processDate;
        CompleteCount = completeCount;
        PhotoUrl = photoUrl;
        Used = used;
        IsCertified = isCertified;
        NickName = nickName;
        ActionTime = actionTime;
        Count = count;
        Weight = weight;
        WeightType = weightType;
        RestTime = restTime;
        ListId = listId;
        CollectionId = collectionId;
        IsBlocked = isBlocked;
    }

    /**
     * Same as the constructor above plus one trailing argument. Calling it with the same values
     * and isTalent 1 gives getIsTalent() 1, with every other field matching. When a field is
     * added, both argument lists have to change together, or the two overloads will fill different
     * sets of fields.
     */
    public ResUserTrainingActionTimeBean(int id, int profileId, String title, String imageUrl, String videoUrl,
                                         String audioUrl, String audioTitle, String description, int partId,
                                         int projectId, String muscleParts, int isShow, int version, String date,
                                         String processDate, int completeCount, String photoUrl, int used,
                                         int isCertified, String nickName, String actionTime, int count, String weight,
                                         String weightType, String restTime, int listId,int collectionId,int isBlocked,int isTalent) {
        Id = id;
        ProfileId = profileId;
        Title = title;
        ImageUrl = imageUrl;
        VideoUrl = videoUrl;
        AudioUrl = audioUrl;
        AudioTitle = audioTitle;
        Description = description;
        PartId = partId;
        ProjectId = projectId;
        MuscleParts = muscleParts;
        IsShow = isShow;
        Version = version;
        Date = date;
        ProcessDate = processDate;
        CompleteCount = completeCount;
        PhotoUrl = photoUrl;
        Used = used;
        IsCertified = isCertified;
        NickName = nickName;
        ActionTime = actionTime;
        Count = count;
        Weight = weight;
        WeightType = weightType;
        RestTime = restTime;
        ListId = listId;
        CollectionId = collectionId;
        IsBlocked = isBlocked;
        // This is the only assignment that differs from the shorter constructor.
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

    /**
     * Bean-style tools read this as a property named choose. Neither constructor sets it, so it
     * starts as false.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getActionTime() {
        return ActionTime;
    }

    public void setActionTime(String actionTime) {
        ActionTime = actionTime;
    }

    public int getCount() {
        return Count;
    }

    /**
     * Zero or negative counts are stored as given.
     */
    public void setCount(int count) {
        Count = count;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getRestTime() {
        return RestTime;
    }

    public void setRestTime(String restTime) {
        RestTime = restTime;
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

    public String getWeightType() {
        return WeightType;
    }

    public void setWeightType(String weightType) {
        WeightType = weightType;
    }

    public int getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(int isBlocked) {
        IsBlocked = isBlocked;
    }

    /**
     * Returns 0 for objects built with the 28-argument constructor unless setIsTalent ran
     * afterwards.
     */
    public int getIsTalent() {
        return IsTalent;
    }

    public void setIsTalent(int isTalent) {
        IsTalent = isTalent;
    }

    /**
     * This and getIsPersonalTrainer return 0 unless the matching setter was called, because no
     * constructor assigns either field.
     */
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
}
