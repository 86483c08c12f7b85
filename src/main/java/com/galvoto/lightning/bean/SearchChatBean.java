/*
 * Public-field row with a profile's identity and four status flags, ProfileId and StudentId, and a
 * Comment with its Created string.
 */
package com.galvoto.lightning.bean;

public class SearchChatBean {

    public int Id;
    public int DisplayId;
    public String NickName;
    public String PhotoUrl;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public int IsTalent;
    public int IsCertified;
    public int ProfileId;
    public int StudentId;
    public String Comment;
    public String Created;

}
