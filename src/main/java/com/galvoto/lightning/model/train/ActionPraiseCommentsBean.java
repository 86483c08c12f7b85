/*
 * Carries one comment entry that can name both an action and a group. It holds the commenter's
 * nickname and photo, the comment and its date, a title, description and image, a processing date
 * and type, and the reply it answers together with that reply's own processing date and type. No
 * constructor is declared, so an instance starts with every field at 0 or null, and values change
 * through the setters. Each field has one plain getter and setter pair.
 */
package com.galvoto.lightning.model.train;

public class ActionPraiseCommentsBean {


    /**
     * Comment : string
     * Date :
     * Description : string
     * Id : 0
     * ImageUrl : string
     * NickName : string
     * PhotoUrl : string
     * ProcessDate :
     * ProcessType : 0
     * ReplyId : 0
     * ReplyComment : string
     * ReplyNickName : string
     * ReplyProcessDate :
     * ReplyProcessType : 0
     * Title : string
     */

    private int ActionId;
    /**
     * ActionId and GroupId are absent from the doc comment. Each defaults to 0, so an entry can
     * carry either id while the other stays at 0.
     */
    private int GroupId;
    private String Comment;
    private String Date;
    private String Description;
    private int Id;
    private String ImageUrl;
    private String NickName;
    private String PhotoUrl;
    private String ProcessDate;
    /**
     * An int here, while ActionCommentsBean keeps ProcessType as a String, so copying a value
     * between the two needs a conversion.
     */
    private int ProcessType;
    private String ReplyComment;
    private int ReplyId;
    private String ReplyNickName;
    /**
     * ReplyProcessDate and ReplyProcessType mirror ProcessDate and ProcessType for the replied-to
     * entry; they stay null and 0 until set.
     */
    private String ReplyProcessDate;
    private int ReplyProcessType;
    private String Title;
    private int IsTalent;
    /**
     * IsBlocked exists in this class but not in ActionCommentsBean. Like the other Is fields, it
     * is a raw int with no range enforced.
     */
    private int IsBlocked;
    private int IsCertified;
    private int IsSuperStar;
    private int IsPersonalTrainer;

    public int getActionId() {
        return ActionId;
    }

    public void setActionId(int actionId) {
        ActionId = actionId;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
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

    public int getProcessType() {
        return ProcessType;
    }

    public void setProcessType(int processType) {
        ProcessType = processType;
    }

    public String getReplyNickName() {
        return ReplyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        ReplyNickName = replyNickName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getReplyProcessDate() {
        return ReplyProcessDate;
    }

    public void setReplyProcessDate(String replyProcessDate) {
        ReplyProcessDate = replyProcessDate;
    }

    public int getReplyProcessType() {
        return ReplyProcessType;
    }

    public void setReplyProcessType(int replyProcessType) {
        ReplyProcessType = replyProcessType;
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
