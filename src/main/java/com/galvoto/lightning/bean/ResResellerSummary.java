/*
 * Holds total and today's revenue as two int fields.
 */
package com.galvoto.lightning.bean;

public class ResResellerSummary {

    public int TotalRevenue;
    public int TodayRevenue;

}
