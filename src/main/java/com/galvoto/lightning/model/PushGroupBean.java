package com.galvoto.lightning.model;

/**
 * Package-private, so it is usable only inside com.galvoto.lightning.model. Type is a plain int with
 * no meaning defined here, and toString prints Token in full.
 */
class PushGroupBean {
    private int Id;
    private int ProfileId;
    private int Type;
    private String Token;

    public PushGroupBean(int id, int profileId, int type, String token) {
        Id = id;
        ProfileId = profileId;
        Type = type;
        Token = token;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        ProfileId = profileId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    @Override
    public String toString() {
        return "PushGroupBean{" +
                "Id=" + Id +
                ", ProfileId=" + ProfileId +
                ", Type=" + Type +
                ", Token='" + Token + '\'' +
                '}';
    }
}
