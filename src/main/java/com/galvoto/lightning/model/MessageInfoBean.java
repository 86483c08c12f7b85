/*
 * Holds one message record with many independent parts: author details, counters, text in several
 * forms, image, video and ad links, city data, training figures and extras such as nodes and a
 * snapshot. Almost every field is a plain getter and setter pair. getMessageBody is the one method
 * with logic: it returns the first non-empty text among BodySimple and Body and otherwise falls
 * back to Comment. A second constructor presets only the like count and like id.
 */
package com.galvoto.lightning.model;

import java.io.Serializable;

/**
 * Implements Serializable, so all non-transient fields, including the public DisplayId, take part
 * in Java serialization.
 */
public class MessageInfoBean implements Serializable {
    /**
     * The only public field, read and written directly since it has no getter or setter; nothing
     * in the class sets it.
     */
    public int DisplayId;
    private int Id;
    private int Type;
    private int Sort;
    private int Recommand;//推荐
    private String Date;
    /**
     * LikeCount, ReplyCount, BookMarkCount and ReadCount are plain ints that the class never
     * increments. Only the setters, or the two-argument constructor for LikeCount, change them.
     */
    private int LikeCount;//喜欢数量
    private int ReplyCount;//回复数量
    private int CircularSaid;//全圈通告（数量）
    private int LikeId;//喜欢编号
    private int BookMarkId;//书签编号
    private int ProfileId;//用户编号
    private String NickName;//用户昵称
    private String PhotoUrl;//用户头像
    private int BookMarkCount;//书签数
    private int ReadCount;//阅读量
    private String StartDate;//开始日期
    private String EndDate;//结束日期
    private String Title;//主题
    private String Body;//文本内容
    private String BodySimple;//副文本
    private String ImageUrl;//图片地址
    private String MultiImageUrl;//广告页面复合链接
    /**
     * This field has only a getter, as do IsCertified, IsTalent, IsPersonalTrainer and IsSuperStar
     * below. Nothing in the class assigns them, so a new instance reports null here and 0 for
     * those four.
     */
    private String MultiVideoUrl;
    /**
     * These four are int values, unlike IsSatellite further down, which is a String.
     */
    private int IsCertified;
    private int IsTalent;
    private int IsPersonalTrainer;
    private int IsSuperStar;
    private String ContentUrl;//内容地址
    private String CityCode;//城市编号
    private String CityName;//城市名称
    private String AdUrl;//点击广告跳转外链（广告页面链接）
    private int TrainingId;
    private int RunTime;
    /**
     * Distance is a double while RunTime, Speed and Calory are ints, and no method relates them to
     * one another.
     */
    private double Distance;
    private int Speed;
    private int Calory;
    private int State;
    private int TrainingType;//训练类型
    private String TrainingAction;
    private int HideMap;

    private String Comment;//朋友圈内容传输时实际字段
    private String Photo;//朋友圈图片
    private String Nodes;//节点
    private String SnapShoot;//朋友圈地图截图
    /**
     * PostDate is separate from Date, StartDate and EndDate, and no method converts between them.
     */
    private String PostDate;//本地传输用创建时间

    private String Achievements;//达成成就

    private int TotalSteps;//总步数
    private int HeartRate;//心跳率
    /**
     * A String, so the class never reads it as a flag; it holds whatever text was stored.
     */
    private String IsSatellite;//卫星图

    /**
     * The only private field in lower camel case; its accessors are still getTranslateBody and
     * setTranslateBody, and getMessageBody never returns it.
     */
    private String translateBody;//comment的翻译


    /**
     * Leaves every field at its default: 0 for the ints and the double, null for the Strings.
     */
    public MessageInfoBean() {

    }

    /**
     * Sets only LikeCount and LikeId; every other field keeps the defaults that the no-argument
     * constructor leaves.
     */
    public MessageInfoBean(int likeCount, int likeId) {
        LikeCount = likeCount;
        LikeId = likeId;
    }

    /**
     * Picks one text from three fields in priority order: BodySimple, then Body, then Comment.
     * Example: BodySimple "" and Body "hi" gives "hi", while BodySimple null, Body null and
     * Comment "x" gives "x".
     */
    public String getMessageBody() {
        // Requiring length() > 0 makes an empty BodySimple fall through to Body rather than being
        // returned.
        if (getBodySimple() != null && getBodySimple().length() > 0) {
            return getBodySimple();
        } else if (getBody() != null && getBody().length() > 0) {
            return getBody();
        }
        // Reached when both body fields are null or empty. Comment itself is not checked, so null
        // or "" can come back.
        return getComment();
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getRecommand() {
        return Recommand;
    }

    public void setRecommand(int recommand) {
        Recommand = recommand;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getReplyCount() {
        return ReplyCount;
    }

    public void setReplyCount(int replyCount) {
        ReplyCount = replyCount;
    }

    public int getCircularSaid() {
        return CircularSaid;
    }

    public void setCircularSaid(int circularSaid) {
        CircularSaid = circularSaid;
    }

    public int getLikeId() {
        return LikeId;
    }

    public void setLikeId(int likeId) {
        LikeId = likeId;
    }

    public int getBookMarkId() {
        return BookMarkId;
    }

    public void setBookMarkId(int bookMarkId) {
        BookMarkId = bookMarkId;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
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

    public int getBookMarkCount() {
        return BookMarkCount;
    }

    public void setBookMarkCount(int bookMarkCount) {
        BookMarkCount = bookMarkCount;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        ReadCount = readCount;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Body is the second choice in getMessageBody and is used only when BodySimple is null or
     * empty.
     */
    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    /**
     * BodySimple is the first choice in getMessageBody, so any non-empty value here hides Body and
     * Comment from it.
     */
    public String getBodySimple() {
        return BodySimple;
    }

    public void setBodySimple(String bodySimple) {
        BodySimple = bodySimple;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getMultiImageUrl() {
        return MultiImageUrl;
    }

    public void setMultiImageUrl(String multiImageUrl) {
        MultiImageUrl = multiImageUrl;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        ContentUrl = contentUrl;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public int getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(int trainingId) {
        TrainingId = trainingId;
    }

    public int getRunTime() {
        return RunTime;
    }

    public void setRunTime(int runTime) {
        RunTime = runTime;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getCalory() {
        return Calory;
    }

    public void setCalory(int calory) {
        Calory = calory;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getTrainingType() {
        return TrainingType;
    }

    public void setTrainingType(int trainingType) {
        TrainingType = trainingType;
    }

    public String getTrainingAction() {
        return TrainingAction;
    }

    public void setTrainingAction(String trainingAction) {
        TrainingAction = trainingAction;
    }

    public int getHideMap() {
        return HideMap;
    }

    public void setHideMap(int hideMap) {
        HideMap = hideMap;
    }

    /**
     * Comment affects getMessageBody only when both BodySimple and Body are null or empty.
     */
    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getNodes() {
        return Nodes;
    }

    public void setNodes(String nodes) {
        Nodes = nodes;
    }

    public String getSnapShoot() {
        return SnapShoot;
    }

    public void setSnapShoot(String snapShoot) {
        SnapShoot = snapShoot;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    public String getAchievements() {
        return Achievements;
    }

    public void setAchievements(String achievements) {
        Achievements = achievements;
    }

    public int getTotalSteps() {
        return TotalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        TotalSteps = totalSteps;
    }

    public int getHeartRate() {
        return HeartRate;
    }

    public void setHeartRate(int heartRate) {
        HeartRate = heartRate;
    }

    public String getIsSatellite() {
        return IsSatellite;
    }

    public void setIsSatellite(String isSatellite) {
        IsSatellite = isSatellite;
    }

    public String getTranslateBody() {
        return translateBody;
    }

    public void setTranslateBody(String translateBody) {
        this.translateBody = translateBody;
    }

    public String getAdUrl() {
        return AdUrl;
    }

    public void setAdUrl(String adUrl) {
        AdUrl = adUrl;
    }

    public String getMultiVideoUrl() {
        return MultiVideoUrl;
    }

    public int getIsCertified() {
        return IsCertified;
    }

    public int getIsTalent() {
        return IsTalent;
    }

    public int getIsPersonalTrainer() {
        return IsPersonalTrainer;
    }

    public int getIsSuperStar() {
        return IsSuperStar;
    }
}
