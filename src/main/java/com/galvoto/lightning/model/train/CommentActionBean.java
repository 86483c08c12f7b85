/*
 * Carries a new comment on an action: its text, the action id, the id of the comment being replied
 * to, and a list of user strings. The constructor sets all four fields.
 */
package com.galvoto.lightning.model.train;

import java.util.List;

public class CommentActionBean {

    /**
     * Comment : dddff
     * ActionId : 0
     * ReplyId : 0
     * Users : ["string"]
     */

    private String Comment;
    private int ActionId;
    private int ReplyId;
    private List<String> Users;

    public CommentActionBean(String comment, int actionId, int replyId, List<String> users) {
        Comment = comment;
        ActionId = actionId;
        ReplyId = replyId;
        Users = users;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public int getActionId() {
        return ActionId;
    }

    public void setActionId(int actionId) {
        ActionId = actionId;
    }

    public int getReplyId() {
        return ReplyId;
    }

    public void setReplyId(int replyId) {
        ReplyId = replyId;
    }

    public List<String> getUsers() {
        return Users;
    }

    public void setUsers(List<String> users) {
        Users = users;
    }

    @Override
    public String toString() {
        // A ReplyId of 0 is treated as no reply, so the ReplyId entry is left out of the string.
        // Any other value, including a negative one, is printed; for example, ReplyId 7 inserts ",
        // ReplyId=7" between ActionId and Users.
        if (ReplyId == 0){
            return "CommentTrainBean{" +
                    "Comment='" + Comment + '\'' +
                    ", ActionId=" + ActionId +
                    ", Users=" + Users +
                    '}';
        }else{
            return "CommentTrainBean{" +
                    "Comment='" + Comment + '\'' +
                    ", ActionId=" + ActionId +
                    ", ReplyId=" + ReplyId +
                    ", Users=" + Users +
                    '}';
        }

    }
}
