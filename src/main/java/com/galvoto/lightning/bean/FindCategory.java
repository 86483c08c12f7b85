package com.galvoto.lightning.bean;

/**
 * 动态分类
 */
public class FindCategory {


    /**
     * Id : 0
     * Title : tv_newest_find
     */

    public int Id;
    /**
     * The sample Title is a key, tv_newest_find, rather than readable text.
     */
    public String Title;


}
