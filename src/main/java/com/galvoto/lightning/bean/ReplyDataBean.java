/*
 * Pairs a dynamic's id with its reply count, with a getter and setter for each field and a
 * toString for logging.
 */
package com.galvoto.lightning.bean;

public class ReplyDataBean {

    private int dynamicId;  // 动态ID
    private int replyCount; // 评论条数

    public ReplyDataBean(int dynamicId, int replyCount) {
        this.dynamicId = dynamicId;
        this.replyCount = replyCount;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    @Override
    public String toString() {
        // Prints both fields, so dynamicId 5 and replyCount 2 give ReplyDataBean{dynamicId=5,
        // replyCount=2}.
        return "ReplyDataBean{" +
                "dynamicId=" + dynamicId +
                ", replyCount=" + replyCount +
                '}';
    }
}
