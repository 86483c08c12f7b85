/*
 * Plain holder for the WeChat user fields nickname, sex, headimgurl and unionid, all Strings.
 */
package com.galvoto.lightning.model;

/**
 * WeChat's user info: nickname, sex, avatar URL and union id.
 */
public class WXProfileInfoBean {

    private String nickname;
    /**
     * sex is a String here, so any code value has to be compared as text.
     */
    private String sex;
    private String headimgurl;
    /**
     * unionid is kept alongside the other profile fields for the caller to read.
     */
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
