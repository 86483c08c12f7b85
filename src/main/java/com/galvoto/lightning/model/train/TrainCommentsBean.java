/*
 * Holds one comment entry together with the text and author of the comment it replies to, two
 * translated texts and int author flags. Only the implicit no-arg constructor exists, so every
 * field starts as null or 0 and is filled through setters; nothing is derived from any other
 * field. It is not Serializable and has no toString, so printing it gives Object's default class
 * name and hash.
 */
package com.galvoto.lightning.model.train;

public class TrainCommentsBean {


    /**
     * Fields are named with a leading capital while the accessors follow bean naming, so a
     * field-based mapper sees "Id" and a getter-based one sees "id".
     */
    private int Id;
    private int GroupId;
    private String Comment;
    /**
     * ReplyId, ReplyProfileId, ReplyComment and ReplyNickName are set separately, and nothing
     * keeps them consistent; a ReplyId of 0 can sit beside a non-null ReplyComment.
     */
    private int ReplyId;
    private int LikeId;
    /**
     * LikeCount is a plain int; setLikeCount stores any value, including a negative one, with no
     * bounds check.
     */
    private int LikeCount;
    /**
     * ProcessType, ProcessDate and Date are kept as raw Strings; this class never parses or
     * compares them.
     */
    private String ProcessType;
    private String ProcessDate;
    private String Date;
    private int ProfileId;
    private int ReplyProfileId;
    private String NickName;
    private String PhotoUrl;
    private String ReplyComment;
    private String ReplyNickName;
    /**
     * translateComment and translateReplyComment are the only lower-camel-case fields, so a
     * field-name mapper sees them exactly as written, unlike the capitalized ones beside them.
     */
    private String translateComment;
    private String translateReplyComment;
    /**
     * The four author flags are ints rather than booleans, and their setters accept any value.
     */
    private int IsCertified;
    private int IsTalent;
    private int IsSuperStar;
    private int IsPersonalTrainer;

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getLikeId() {
        return LikeId;
    }

    public void setLikeId(int likeId) {
        LikeId = likeId;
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

    public String getProcessDate() {
        return ProcessDate;
    }

    public void setProcessDate(String processDate) {
        ProcessDate = processDate;
    }

    public String getProcessType() {
        return ProcessType;
    }

    public void setProcessType(String processType) {
        ProcessType = processType;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public String getReplyComment() {
        return ReplyComment;
    }

    public void setReplyComment(String replyComment) {
        ReplyComment = replyComment;
    }

    public int getReplyId() {
        return ReplyId;
    }

    public void setReplyId(int replyId) {
        ReplyId = replyId;
    }

    public String getReplyNickName() {
        return ReplyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        ReplyNickName = replyNickName;
    }

    public int getReplyProfileId() {
        return ReplyProfileId;
    }

    public void setReplyProfileId(int replyProfileId) {
        ReplyProfileId = replyProfileId;
    }

    public String getTranslateComment() {
        return translateComment;
    }

    public void setTranslateComment(String translateComment) {
        this.translateComment = translateComment;
    }

    public String getTranslateReplyComment() {
        return translateReplyComment;
    }

    public void setTranslateReplyComment(String translateReplyComment) {
        this.translateReplyComment = translateReplyComment;
    }

    public int getIsCertified() {
        return IsCertified;
    }

    public void setIsCertified(int isCertified) {
        IsCertified = isCertified;
    }

    public int getIsTalent() {
        return IsTalent;
    }

    public void setIsTalent(int isTalent) {
        IsTalent = isTalent;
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
}
