/*
 * Carries a new comment on a training group: its text, the group id, the id of the comment being
 * replied to, and a list of user strings, all set by the constructor. It mirrors
 * CommentActionBean, with GroupId in place of ActionId.
 */
package com.galvoto.lightning.model.train;

import java.util.List;

public class CommentTrainBean {
    /**
     * Comment : dddff
     * GroupId : 0
     * ReplyId : 0
     * Users :
     */

    private String Comment;
    private int GroupId;
    private int ReplyId;
    private List<String> Users;

    public CommentTrainBean(String comment, int groupId, int replyId, List<String> users) {
        Comment = comment;
        GroupId = groupId;
        ReplyId = replyId;
        Users = users;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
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
        // ReplyId 0 means no reply, so that entry is omitted; for example, ReplyId 12 inserts ",
        // ReplyId=12" between GroupId and Users. Users prints through the list's own toString, or
        // as null.
        if (ReplyId == 0){
            return "CommentTrainBean{" +
                    "Comment='" + Comment + '\'' +
                    ", GroupId=" + GroupId +
                    ", Users=" + Users +
                    '}';
        }else{
            return "CommentTrainBean{" +
                    "Comment='" + Comment + '\'' +
                    ", GroupId=" + GroupId +
                    ", ReplyId=" + ReplyId +
                    ", Users=" + Users +
                    '}';
        }

    }
}
