package com.galvoto.lightning.bean;

/**
 * 评论数据
 */
public class CommentDialogBean {


    /**
     * Id : 2004
     * body : 😄哈哈哈
     * Date : 2018-11-21T01:16:43.37Z
     * translateBody : 😄Ha ha
     */

    public int Id;
    public String body;
    /**
     * Kept as ISO-8601 UTC text as in the sample; parse before comparing.
     */
    public String Date;
    public String translateBody;
}
