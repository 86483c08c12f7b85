/*
 * Holds one Type with its revenue count and total revenue as int fields.
 */
package com.galvoto.lightning.bean;

public class ResIncomeAnalysis {

    public int Type;
    public int RevenueCount;
    public int TotalRevenue;

}
