/*
 * One balance transaction, with before, after and delta values as doubles for both the source side
 * and the target side.
 */
package com.galvoto.lightning.bean;

public class TradeBean {
    public int Id;
    public  int ProfileId;
    public  int Method;//1=发放，2=消耗
    public  double FromOldValue;
    public  double FromNewValue;
    public  double FromDeltaValue;
    public  double ToOldValue;
    public  double ToNewValue;
    public  double ToDeltaValue;
    public  int FromType;//1=用户, 2=系统
    public int ToType;//1=订单,2=购赛责打赛,3=点赞，4=注册
    public int ToTargetId;//具体id
    public  String Date;
}
