/*
 * Holds one cached training entry: ids that tie it to a list, a recommendation, a profile, a part,
 * a project and a target; display text; image, video and audio addresses; counts and timing; a
 * version and a date; an Items string; and an energy-bar balance. All state lives in private
 * fields reached through plain getters and setters. The only constructor takes every field at
 * once, so an empty instance cannot be created. toString lists every field.
 */
package com.galvoto.lightning.bean;

public class TrainCacheBean {
    private  int Id;
    private  int ListId;
    private  int RecommendId;
    private  int ProfileId;
    private  String Title;
    private  String ImageUrl;
    private  String VideoImageUrl;
    private  String VideoUrl;
    private  String AudioUrl;
    private  String AudioTitle;
    private  String Description;
    private  int PartId;
    private  int ProjectId;
    private  int TargetId;
    /**
     * Count and TrainingTime are stored as given. The class does not derive one from the other or
     * from Items.
     */
    private  int Count;//动作数量
    private  int TrainingTime;//训练时间
    private  int IsShow;//是否显示
    private  int Version;
    private  String Date;
    /**
     * Items keeps the actions as a single String. Nothing here parses it, so its format is set by
     * whatever code writes it.
     */
    private String Items;//动作
    /**
     * EnergyBar is a long, yet both the constructor and setEnergyBar accept an int. Values set
     * through this class therefore fit in int range and widen when stored.
     */
    private long EnergyBar;//能量条数
    /**
     * Holds 0, 1 or 2 according to its note. Nothing here checks the range, so any other number is
     * stored as given.
     */
    private int Level;//0=初级 1=中级 2=高级
    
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
    
    public String getItems() {
        return Items;
    }
    
    public void setItems(String items) {
        Items = items;
    }
    
    public long getEnergyBar() {
        return EnergyBar;
    }
    
    public void setEnergyBar(int energyBar) {
        EnergyBar = energyBar;
    }
    
    public int getLevel() {
        return Level;
    }
    
    public void setLevel(int level) {
        Level = level;
    }
    
    /**
     * Takes all 22 values in field order. Many neighbours share a type: the four ints from id to
     * profileId, the seven Strings from title to description, and the seven ints from partId to
     * version. Swapping two of them compiles without error and stores the values in the wrong
     * fields, so keep call sites in this exact order.
     */
    public TrainCacheBean(int id, int listId, int recommendId, int profileId, String title, String imageUrl, String videoImageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, int targetId, int count, int trainingTime, int isShow, int version, String date, String items, int energyBar, int level) {
        Id = id;
        ListId = listId;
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
        Version = version;
        Date = date;
        Items = items;
        EnergyBar = energyBar;
        Level = level;
    }
    
    @Override
    public String toString() {
        // EnergyBar and Level are quoted like text although they are numbers. Items and
        // Description print in full, so a long Items string makes the output long.
        return "TrainCacheBean{" +
                "Id=" + Id +
                ", ListId=" + ListId +
                ", RecommendId=" + RecommendId +
                ", ProfileId=" + ProfileId +
                ", Title='" + Title + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", VideoImageUrl='" + VideoImageUrl + '\'' +
                ", VideoUrl='" + VideoUrl + '\'' +
                ", AudioUrl='" + AudioUrl + '\'' +
                ", AudioTitle='" + AudioTitle + '\'' +
                ", Description='" + Description + '\'' +
                ", PartId=" + PartId +
                ", ProjectId=" + ProjectId +
                ", TargetId=" + TargetId +
                ", Count=" + Count +
                ", TrainingTime=" + TrainingTime +
                ", IsShow=" + IsShow +
                ", Version=" + Version +
                ", Date='" + Date + '\'' +
                ", Items='" + Items + '\'' +
                ", EnergyBar='" + EnergyBar + '\'' +
                ", Level='" + Level + '\'' +
                '}';
    }
}
