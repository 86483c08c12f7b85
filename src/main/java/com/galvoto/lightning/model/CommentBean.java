/*
 * Holds one comment reply: the reply and content ids, the comment text and a list of user strings,
 * all set by the constructor.
 */
package com.galvoto.lightning.model;

import java.util.List;

/**
 * 评论回复类
 */

public class CommentBean {
    /**
     * ReplyId : 2
     * ContentId : 164
     * Comment : Test Comment
     * Users : []
     */

    private int ReplyId;
    private int ContentId;
    private String Comment;
    private List<String> Users;

    public CommentBean(int replyId, int contentId, String comment, List<String> users) {
        ReplyId = replyId;
        ContentId = contentId;
        Comment = comment;
        // The list is stored by reference. getUsers returns the caller's own list, so changes made
        // to it show up in this bean.
        Users = users;
    }

    public int getReplyId() {
        return ReplyId;
    }

    public void setReplyId(int replyId) {
        ReplyId = replyId;
    }

    public int getContentId() {
        return ContentId;
    }

    public void setContentId(int contentId) {
        ContentId = contentId;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public List<String> getUsers() {
        return Users;
    }

    public void setUsers(List<String> users) {
        Users = users;
    }

    @Override
    public String toString() {
        // Users prints through the list's own toString, for example [] when the list is empty.
        return "CommentBean{" +
                "ReplyId=" + ReplyId +
                ", ContentId=" + ContentId +
                ", Comment='" + Comment + '\'' +
                ", Users=" + Users +
                '}';
    }
}
