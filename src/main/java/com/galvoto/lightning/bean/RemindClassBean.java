/*
 * Public-field profile summary: ids, nickname, photo URL, four integer status flags, and created
 * and updated times kept as strings.
 */
package com.galvoto.lightning.bean;

public class RemindClassBean {

    public int Id;
    public int DisplayId;
    public String NickName;
    public String PhotoUrl;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public int IsTalent;
    public int IsCertified;
    public String Created;
    public String Updated;

}
