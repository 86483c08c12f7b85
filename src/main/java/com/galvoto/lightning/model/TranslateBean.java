package com.galvoto.lightning.model;

/**
 * A translation: of a post's body, or of a comment and the comment it replies to.
 */
public class TranslateBean {

    private String Body;
    private String Comment;
    private String ReplyComment;

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public String getReplyComment() {
        return ReplyComment;
    }

    public void setReplyComment(String ReplyComment) {
        this.ReplyComment = ReplyComment;
    }
}
