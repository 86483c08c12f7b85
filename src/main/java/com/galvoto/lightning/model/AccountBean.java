/*
 * Holds one logged-in account record. It has a numeric Id and ProfileId, text AccountId and Type,
 * and creation and login dates kept as unparsed strings. The six-argument constructor fills every
 * field, and the getters and setters read and write the fields directly with no checks.
 */
package com.galvoto.lightning.model;

/**
 * 角色登录成功的实体类
 */

public class AccountBean {

    /**
     * Id : 260
     * AccountId : 1272
     * Type : Normal
     * ProfileId : 196
     */

    private int Id;
    private String AccountId;
    private String CreateDate;
    private String LoginDate;
    private String Type;
    private int ProfileId;

    /**
     * Declaring this constructor removes the implicit no-argument one, so the class can only be
     * created with all six values.
     */
    public AccountBean(int id, String accountId, String createDate, String loginDate, String type, int profileId) {
        Id = id;
        AccountId = accountId;
        CreateDate = createDate;
        LoginDate = loginDate;
        Type = type;
        ProfileId = profileId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getLoginDate() {
        return LoginDate;
    }

    public void setLoginDate(String loginDate) {
        LoginDate = loginDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    @Override
    public String toString() {
        // Every string field is quoted except AccountId, so a null AccountId prints as
        // AccountId=null.
        return "AccountBean{" +
                "Id=" + Id +
                ", AccountId=" + AccountId +
                ", CreateDate='" + CreateDate + '\'' +
                ", LoginDate='" + LoginDate + '\'' +
                ", Type='" + Type + '\'' +
                ", ProfileId=" + ProfileId +
                '}';
    }
}
