/*
 * Holds one page of reply records: a total kept next to a list of ReplyItemBean entries. Each
 * entry is a flat record whose fields fall into Reply-prefixed, unprefixed, Content-prefixed,
 * Training, like and translate groups. Both levels are plain holders with no logic, so whatever
 * fills them decides every value and every relation between them.
 */
package com.galvoto.lightning.model;

import java.util.List;

public class ReplyBean {

    /**
     * The total is kept apart from the list, so it need not equal reply.size(). An unset total
     * reads as 0.
     */
    private int total;

    /**
     * Unlike the lazily filled lists in SearchBean and SocialRecommandBean, getReply returns null
     * until setReply is given a list.
     */
    private List<ReplyItemBean> reply;

    public List<ReplyItemBean> getReply() {
        return reply;
    }

    public void setReply(List<ReplyItemBean> reply) {
        this.reply = reply;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * This is a static nested class, so an instance can be created without an enclosing ReplyBean.
     */
    public static class ReplyItemBean {
        private int Id;
        private int ReplyId;
        private int ReplyProfileId;
        private String ReplyNickName;
        /**
         * ReplyProcessType is a String while ProcessType below is an int, so comparing the two
         * needs a conversion.
         */
        private String ReplyProcessType;
        /**
         * This field, ProcessDate and Date are all kept as raw strings. Nothing in this class
         * parses them or checks their format.
         */
        private String ReplyProcessDate;
        private String ReplyComment;
        private int ProfileId;
        private String NickName;
        private String PhotoUrl;
        private int ProcessType;
        private String ProcessDate;
        private String Comment;
        private int ContentId;
        private int ContentProfileId;
        private int ContentType;
        private String ContentComment;
        /**
         * PhotoUrl and ContentImageUrl are plain strings, and nothing here checks that they are
         * well formed.
         */
        private String ContentImageUrl;
        private String TrainingType;
        private String TrainingAction;
        /**
         * LikeId is a String, unlike the int ids around it. LikeCount is a separate int and is not
         * derived from LikeId.
         */
        private String LikeId;
        private int LikeCount;
        private String Date;
        /**
         * The two translate fields are lower camel case, unlike the rest. Each is held apart from
         * Comment and ReplyComment, so setting one leaves the others untouched.
         */
        private String translateComment;
        private String translateReplyComment;

        /**
         * Each accessor below reads or writes one field with no checks. Null strings and zero or
         * negative numbers pass through unchanged.
         */
        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getReplyId() {
            return ReplyId;
        }

        public void setReplyId(int ReplyId) {
            this.ReplyId = ReplyId;
        }

        public int getReplyProfileId() {
            return ReplyProfileId;
        }

        public void setReplyProfileId(int ReplyProfileId) {
            this.ReplyProfileId = ReplyProfileId;
        }

        public String getReplyNickName() {
            return ReplyNickName;
        }

        public void setReplyNickName(String ReplyNickName) {
            this.ReplyNickName = ReplyNickName;
        }

        public String getReplyProcessType() {
            return ReplyProcessType;
        }

        public void setReplyProcessType(String ReplyProcessType) {
            this.ReplyProcessType = ReplyProcessType;
        }

        public String getReplyProcessDate() {
            return ReplyProcessDate;
        }

        public void setReplyProcessDate(String ReplyProcessDate) {
            this.ReplyProcessDate = ReplyProcessDate;
        }

        public String getReplyComment() {
            return ReplyComment;
        }

        public void setReplyComment(String ReplyComment) {
            this.ReplyComment = ReplyComment;
        }

        public int getProfileId() {
            return ProfileId;
        }

        public void setProfileId(int ProfileId) {
            this.ProfileId = ProfileId;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String PhotoUrl) {
            this.PhotoUrl = PhotoUrl;
        }

        public int getProcessType() {
            return ProcessType;
        }

        public void setProcessType(int ProcessType) {
            this.ProcessType = ProcessType;
        }

        public String getProcessDate() {
            return ProcessDate;
        }

        public void setProcessDate(String ProcessDate) {
            this.ProcessDate = ProcessDate;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public int getContentId() {
            return ContentId;
        }

        public void setContentId(int ContentId) {
            this.ContentId = ContentId;
        }

        public int getContentProfileId() {
            return ContentProfileId;
        }

        public void setContentProfileId(int ContentProfileId) {
            this.ContentProfileId = ContentProfileId;
        }

        public int getContentType() {
            return ContentType;
        }

        public void setContentType(int ContentType) {
            this.ContentType = ContentType;
        }

        public String getContentComment() {
            return ContentComment;
        }

        public void setContentComment(String ContentComment) {
            this.ContentComment = ContentComment;
        }

        public String getContentImageUrl() {
            return ContentImageUrl;
        }

        public void setContentImageUrl(String ContentImageUrl) {
            this.ContentImageUrl = ContentImageUrl;
        }

        public String getTrainingType() {
            return TrainingType;
        }

        public void setTrainingType(String TrainingType) {
            this.TrainingType = TrainingType;
        }

        public String getTrainingAction() {
            return TrainingAction;
        }

        public void setTrainingAction(String TrainingAction) {
            this.TrainingAction = TrainingAction;
        }

        public String getLikeId() {
            return LikeId;
        }

        public void setLikeId(String LikeId) {
            this.LikeId = LikeId;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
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
    }
}
