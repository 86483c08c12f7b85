/*
 * Carries one comment on an action, with its author's nickname and photo, a like count and like
 * id, a processing date and type, and the comment it replies to along with that reply's author.
 * The constructor fills the fifteen fields named in the doc comment. The four author flag fields
 * and the two translated texts are left at 0 or null until their setters run. Apart from the
 * constructor, every private field is read and written through a plain getter and setter pair.
 */
package com.galvoto.lightning.model.train;

public class ActionCommentsBean {

    /**
     * Comment : string
     * Date :
     * ActionId : 0
     * Id : 0
     * LikeCount : 0
     * LikeId : 0
     * NickName : string
     * PhotoUrl : string
     * ProcessDate :
     * ProcessType : string
     * ProfileId : 0
     * ReplyComment : string
     * ReplyId : 0
     * ReplyNickName : string
     * ReplyProfileId : 0
     */

    private String Comment;
    /**
     * Date and ProcessDate are kept as raw strings; nothing here parses or compares them. The
     * capitalized field names follow the keys listed in the doc comment.
     */
    private String Date;
    private int ActionId;
    private int Id;
    /**
     * LikeCount and LikeId are independent ints; changing one never updates the other.
     */
    private int LikeCount;
    private int LikeId;
    private String NickName;
    private String PhotoUrl;
    private String ProcessDate;
    private String ProcessType;
    private int ProfileId;
    private String ReplyComment;
    /**
     * ReplyId, ReplyComment, ReplyNickName and ReplyProfileId describe the replied-to comment.
     * They hold whatever the caller supplies, with no check that they agree with one another.
     */
    private int ReplyId;
    private String ReplyNickName;
    private int ReplyProfileId;
    /**
     * The four Is flags appear in neither the doc comment nor the constructor, so they stay 0
     * until their setters run; no range is enforced on them.
     */
    private int IsTalent;
    private int IsCertified;
    private int IsSuperStar;
    private int IsPersonalTrainer;
    /**
     * Translated forms of Comment and ReplyComment; the constructor leaves them null, so their
     * getters return null until they are set.
     */
    private String translateComment;
    private String translateReplyComment;

    /**
     * Parameters follow the doc comment's key order. ProcessType is a String here, while
     * ActionPraiseCommentsBean keeps it as an int.
     */
    public ActionCommentsBean(String comment, String date, int actionId, int id, int likeCount, int likeId, String nickName, String photoUrl, String processDate, String processType, int profileId, String replyComment, int replyId, String replyNickName, int replyProfileId) {
        Comment = comment;
        Date = date;
        ActionId = actionId;
        Id = id;
        LikeCount = likeCount;
        LikeId = likeId;
        NickName = nickName;
        PhotoUrl = photoUrl;
        ProcessDate = processDate;
        ProcessType = processType;
        ProfileId = profileId;
        ReplyComment = replyComment;
        ReplyId = replyId;
        ReplyNickName = replyNickName;
        ReplyProfileId = replyProfileId;
    }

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

    public int getActionId() {
        return ActionId;
    }

    public void setActionId(int actionId) {
        ActionId = actionId;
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

    public int getIsTalent() {
        return IsTalent;
    }

    public void setIsTalent(int isTalent) {
        IsTalent = isTalent;
    }

    public int getIsCertified() {
        return IsCertified;
    }

    public void setIsCertified(int isCertified) {
        IsCertified = isCertified;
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
