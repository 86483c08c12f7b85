/*
 * Wraps a total count together with a single Reply record describing one reply and the content it
 * answers. The outer class has only the implicit no-argument constructor, so total starts at 0 and
 * reply at null until the setters run. Reply is an inner, non-static class whose constructor fills
 * all seventeen fields at once. Its getters and setters then read or replace those fields one at a
 * time, and the outer toString embeds the Reply's own toString.
 */
package com.galvoto.lightning.model;

public class ReplyDetailBean {

    /**
     * Defaults to 0 and is set independently of reply; this class holds one Reply however large
     * total is.
     */
    private int total;
    /**
     * Null until setReply is called; toString then prints reply=null instead of failing.
     */
    private Reply reply;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    @Override
    public String toString() {
        // reply is appended through its own toString, so the output nests the full Reply
        // description inside this one.
        return "ReplyDetailBean{" +
                "total=" + total +
                ", reply=" + reply +
                '}';
    }

    /**
     * Because Reply is an inner class, it can only be created through an enclosing instance, for
     * example detail.new Reply(...), and each Reply keeps a hidden reference to that
     * ReplyDetailBean.
     */
    public class Reply{
        /**
         * All seventeen values are positional, with runs of same-typed neighbours such as
         * profileId, replyId and replyProfileId. Swapping any of them compiles and stores the
         * wrong ids without error, and nothing is validated.
         */
        public Reply(int id, String date, String comment, int likeCount, String processDate, int processType, int contentId, int contentProfileId, String contentImageUrl, String contentComment, int contentType, String trainingType, String trainingAction, int profileId, int replyId, int replyProfileId, String replyComment) {
            // The fields are assigned by their bare capitalized names. The parameters are
            // lower-case, so no this. prefix is needed here, unlike in the setters below, where
            // parameter and field share a name.
            Id = id;
            Date = date;
            Comment = comment;
            LikeCount = likeCount;
            ProcessDate = processDate;
            ProcessType = processType;
            ContentId = contentId;
            ContentProfileId = contentProfileId;
            ContentImageUrl = contentImageUrl;
            ContentComment = contentComment;
            ContentType = contentType;
            TrainingType = trainingType;
            TrainingAction = trainingAction;
            ProfileId = profileId;
            ReplyId = replyId;
            ReplyProfileId = replyProfileId;
            ReplyComment = replyComment;
        }

        private int Id;
        /**
         * Dates are kept as raw strings, so no parsing or format check happens in this class.
         */
        private String Date;
        private String Comment;
        private int LikeCount;
        private String ProcessDate;
        private int ProcessType;
        private int ContentId;
        private int ContentProfileId;
        private String ContentImageUrl;
        private String ContentComment;
        private int ContentType;
        private String TrainingType;
        private String TrainingAction;
        private int ProfileId;
        private int ReplyId;
        private int ReplyProfileId;
        private String ReplyComment;

        public int getId() {
            return Id;
        }

        /**
         * The parameter shadows the field, so the this. qualifier is what makes the assignment
         * reach the field. Without it the parameter would be assigned to itself and Id would stay
         * unchanged; the same holds for every setter below.
         */
        public void setId(int Id) {
            this.Id = Id;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String Date) {
            this.Date = Date;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
        }

        public String getProcessDate() {
            return ProcessDate;
        }

        public void setProcessDate(String ProcessDate) {
            this.ProcessDate = ProcessDate;
        }

        public int getProcessType() {
            return ProcessType;
        }

        public void setProcessType(int ProcessType) {
            this.ProcessType = ProcessType;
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

        public String getContentImageUrl() {
            return ContentImageUrl;
        }

        public void setContentImageUrl(String ContentImageUrl) {
            this.ContentImageUrl = ContentImageUrl;
        }

        public String getContentComment() {
            return ContentComment;
        }

        public void setContentComment(String ContentComment) {
            this.ContentComment = ContentComment;
        }

        public int getContentType() {
            return ContentType;
        }

        public void setContentType(int ContentType) {
            this.ContentType = ContentType;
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

        public int getProfileId() {
            return ProfileId;
        }

        public void setProfileId(int ProfileId) {
            this.ProfileId = ProfileId;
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

        public String getReplyComment() {
            return ReplyComment;
        }

        public void setReplyComment(String ReplyComment) {
            this.ReplyComment = ReplyComment;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and ints are not, so a null Date prints
            // as Date='null' while a zero id prints as Id=0.
            return "Reply{" +
                    "Id=" + Id +
                    ", Date='" + Date + '\'' +
                    ", Comment='" + Comment + '\'' +
                    ", LikeCount=" + LikeCount +
                    ", ProcessDate='" + ProcessDate + '\'' +
                    ", ProcessType=" + ProcessType +
                    ", ContentId=" + ContentId +
                    ", ContentProfileId=" + ContentProfileId +
                    ", ContentImageUrl='" + ContentImageUrl + '\'' +
                    ", ContentComment='" + ContentComment + '\'' +
                    ", ContentType=" + ContentType +
                    ", TrainingType='" + TrainingType + '\'' +
                    ", TrainingAction='" + TrainingAction + '\'' +
                    ", ProfileId=" + ProfileId +
                    ", ReplyId=" + ReplyId +
                    ", ReplyProfileId=" + ReplyProfileId +
                    ", ReplyComment='" + ReplyComment + '\'' +
                    '}';
        }
    }
}
