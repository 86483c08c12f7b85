/*
 * Carries one training action record as a mutable value with twenty documented fields: identifiers
 * for the record, its owner, body part and project, text and media addresses, display and
 * customization flags, like and reply counts, version and timestamps. The class has only the
 * implicit no-argument constructor, so an instance starts with zeros and nulls and is filled
 * through its setters one field at a time. Nothing is derived, parsed or validated, and toString
 * prints every field.
 */
package com.galvoto.lightning.model.train;

import java.io.Serializable;

/**
 * Field names are capitalized, but the accessors follow get/set naming, so tools that read bean
 * properties see lower-case names such as id and profileId, while tools that read fields directly
 * see Id and ProfileId.
 */
public class UserTrainingActionBean implements Serializable {
    /**
     * 主键ID
     */
    private int Id;
    /**
     * 所属用户ID
     */
    private int ProfileId;
    /**
     * 标题（动作名称）
     */
    private String Title;
    /**
     * 图片地址
     */
    private String ImageUrl;
    /**
     * 视频地址
     */
    private String VideoUrl;
    /**
     * 音频地址
     */
    private String AudioUrl;
    /**
     * 音频标题
     */
    private String AudioTitle;
    /**
     * 描述
     */
    private String Description;
    /**
     * 部位
     */
    private int PartId;
    /**
     * 项目
     */
    private int ProjectId;
    /**
     * 肌肉数据
     */
    private String MuscleParts;
    /**
     * 是否显示
     */
    private int IsShow;
    /**
     * 版本号
     */
    private int Version;
    /**
     * 更新时间
     */
    private String Date;
    /**
     * 服务器时间
     */
    private String ProcessDate;
    /**
     * 是否用户定制
     */
    private int IsCustomize;
    /**
     * 点赞数量
     */
    private int LikeCount;
    /**
     * 评论数量
     */
    private int ReplyCount;
    /**
     * 是否使用
     */
    private int Used;

    /**
     * 视频时长
     */
    private int VideoTime;

    /**
     * Each accessor only reads or overwrites its own field, with no side effects or checks.
     */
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

    /**
     * IsShow, IsCustomize and Used are ints, not booleans; the bean stores any int value and
     * assigns no meaning to specific numbers.
     */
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

    /**
     * Date and ProcessDate stay as unparsed strings, so this class imposes no format on them and
     * compares nothing.
     */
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

    public int getIsCustomize() {
        return IsCustomize;
    }

    public void setIsCustomize(int isCustomize) {
        IsCustomize = isCustomize;
    }

    /**
     * The counts are plain fields, and changing one leaves every other field as it was.
     */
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

    public int getUsed() {
        return Used;
    }

    public void setUsed(int used) {
        Used = used;
    }

    /**
     * VideoTime is a bare int with no unit attached in this class.
     */
    public int getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(int videoTime) {
        VideoTime = videoTime;
    }

    /**
     * Prints all twenty fields in declaration order; string fields are wrapped in single quotes,
     * so a null one shows as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "UserTrainingActionBean{" +
                "Id=" + Id +
                ", ProfileId=" + ProfileId +
                ", Title='" + Title + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", VideoUrl='" + VideoUrl + '\'' +
                ", AudioUrl='" + AudioUrl + '\'' +
                ", AudioTitle='" + AudioTitle + '\'' +
                ", Description='" + Description + '\'' +
                ", PartId=" + PartId +
                ", ProjectId=" + ProjectId +
                ", MuscleParts='" + MuscleParts + '\'' +
                ", IsShow=" + IsShow +
                ", Version=" + Version +
                ", Date='" + Date + '\'' +
                ", ProcessDate='" + ProcessDate + '\'' +
                ", IsCustomize=" + IsCustomize +
                ", LikeCount=" + LikeCount +
                ", ReplyCount=" + ReplyCount +
                ", Used=" + Used +
                ", VideoTime=" + VideoTime +
                '}';
    }
}
