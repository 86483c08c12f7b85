package com.galvoto.lightning.bean;

/**
 * Each Used* count pairs with the Limit* of the same kind. Nothing here keeps Used at or below
 * Limit.
 */
public class StorePackageBean {
    public int LimitGroup;//训练组数
    public int LimitAction;//动作数
    public int LimitPlan;//训练计划
    public int UsedGroup;//已用训练组数
    public int UsedAction;//已用动作数
    public int UsedPlan;//已用训练计划
}
