/*
 * Describes one body action entry: a title, image, video and audio urls, an audio title, a
 * description, part and project ids, muscle parts text, a show flag, a video time, a customize
 * flag and a confirm flag. Six constructors cover different subsets: with or without Id, with or
 * without IsCustomize, and with or without Confirm. Any field a constructor skips stays at 0 or
 * null. Each field then has a plain getter and setter.
 */
package com.galvoto.lightning.model.train;

public class CreateBodyBean {


    /**
     * Id : 0
     * Title : 二头系列
     * ImageUrl : ss.png
     * VideoUrl : ss.mp4
     * AudioUrl : ss.mp3
     * AudioTitle : 头盖骨主要分为脑颅和面颅。
     * Description : 标清高清
     * PartId : 1
     * ProjectId : 2
     * MuscleParts : 脑颅和面颅
     * IsShow : 1
     * VideoTime : 20
     * IsCustomize :1
     * Confirm :1
     */

    private int Id;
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
     * IsShow, IsCustomize and Confirm are ints shown as 1 in the doc comment; no range is checked
     * here.
     */
    private int IsShow;
    private int VideoTime;
    private int IsCustomize;
    private int Confirm;

    /**
     * Sets every field except IsCustomize and Confirm, which stay at 0.
     */
    public CreateBodyBean(int id, String title, String imageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, String muscleParts, int isShow, int videoTime) {
        Id = id;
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
        VideoTime = videoTime;
    }

    /**
     * Confirm comes second, right after id, unlike the fourteen-argument form where it comes last;
     * IsCustomize stays at 0. This form and the one below both take thirteen arguments. Overload
     * choice rests on the second argument: an int selects this form, and a String selects the
     * IsCustomize form.
     */
    public CreateBodyBean(int id, int confirm, String title, String imageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, String muscleParts, int isShow, int videoTime) {
        Id = id;
        Confirm = confirm;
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
        VideoTime = videoTime;
    }

    /**
     * Same as the twelve-argument form, plus a trailing isCustomize; Confirm stays at 0.
     */
    public CreateBodyBean(int id, String title, String imageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, String muscleParts, int isShow, int videoTime, int isCustomize) {
        Id = id;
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
        VideoTime = videoTime;
        IsCustomize = isCustomize;
    }

    /**
     * The only constructor that sets all fourteen fields; isCustomize comes before confirm at the
     * end of the list.
     */
    public CreateBodyBean(int id,String title, String imageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId,  String muscleParts, int isShow, int videoTime, int isCustomize,int confirm) {
        Id = id;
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
        VideoTime = videoTime;
        IsCustomize = isCustomize;
        Confirm = confirm;
    }
    /**
     * Leaves Id, IsCustomize and Confirm at 0.
     */
    public CreateBodyBean(String title, String imageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, String muscleParts, int isShow, int videoTime) {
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
        VideoTime = videoTime;
    }

    /**
     * Like the eleven-argument form, plus a trailing isCustomize; Id and Confirm stay at 0. This
     * form also takes twelve arguments, like the first constructor, and the first argument picks
     * between them. For example, new CreateBodyBean(5, "t", ...) reaches the Id form, while new
     * CreateBodyBean("t", ..., 20, 1) reaches this one.
     */
    public CreateBodyBean(String title, String imageUrl, String videoUrl, String audioUrl, String audioTitle, String description, int partId, int projectId, String muscleParts, int isShow, int videoTime, int isCustomize) {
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
        VideoTime = videoTime;
        IsCustomize = isCustomize;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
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

    public int getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(int videoTime) {
        VideoTime = videoTime;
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

    public void setConfirm(int confirm) {
        Confirm = confirm;
    }
}
