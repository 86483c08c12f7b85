package com.galvoto.lightning.bean;

public class PlanBean {
    /**
     * Id 	收藏id
     * CollectionId 	收藏ID
     * ListId 	选择列表id itemId
     * ProfileId 	创建人id userId
     * Version 	版本 Version
     * IsBlocked 	是否屏蔽
     * IsShow 	是否展示
     * IsCustomize 	是否定制
     * UseNoti 	使用通知
     * NotiHour 	训练开始时间 时
     * NotiMinute 	训练开始时间 分
     * IsCertified 	是否实名认证
     * IsTalent 	是否是才华拥有者
     * IsPersonalTrainer 	是否是私人教练
     * IsSuperStar 	是否是超级明星
     * PhotoUrl 	头像
     * Used 	使用 isUse
     * Complete 	完成数量
     * Confirm 	认证
     * Follow 	关注
     * BookMarkId 	收藏ID
     * Fan 	喜欢数量
     * Title 	标题
     * NickName 	昵称
     * ImageUrl 	封面图url
     * Date 	开始时间
     */

    public int Id;
    public int CollectionId;
    public int ListId;
    public int ProfileId;
    public int Version;
    public int IsBlocked;
    public int IsShow;
    public int IsCustomize;
    public int UseNoti;
    /**
     * The start time is split across NotiHour and NotiMinute; read both together, e.g. 7 and 30
     * for 07:30.
     */
    public int NotiHour;
    public int NotiMinute;
    public int IsCertified;
    public int IsTalent;
    public int IsPersonalTrainer;
    public int IsSuperStar;
    public String PhotoUrl;
    public int Used;
    public int Complete;
    public int Confirm;
    public int Follow;
    public int BookMarkId;
    public int Fan;
    public String Date;
    public String Title;
    public String NickName;
    public int CustomizeId;
    public String ImageUrl;
    public String Items;
    /**
     * Typed Object, so its runtime shape depends on whatever fills it; check with instanceof
     * before casting.
     */
    public Object ThisWeekComplete;
    public int TotalTrainingTime;
}
