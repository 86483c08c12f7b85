/*
 * One public-field shape for search hits, carrying the ids and names of part, project and target,
 * profile identity and flags, a keyword, and title and image fields.
 */
package com.galvoto.lightning.bean;

public class SearchResultBean {

    public int Follow;
    public int Id;
    public String ImageUrl;
    public int IsBlocked;
    public int IsCertified;
    public int IsCustomize;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public int IsTalent;
    public String NickName;
    public int PartId;
    public String PartName;
    public String PhotoUrl;
    public String Keyword;
    public int ProfileId;
    public int ProjectId;
    public String ProjectName;
    public int TargetId;
    public String TargetName;
    public String Title;
    // 其他
    public String Body;
    public String Comment;
}
