/*
 * Summary totals plus a list of per-Type breakdowns, each with its own average revenue,
 * revenue-user count and invited count.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class ResInvitedAnalysis {

    public int AverageRevenue;
    public int TotalInvitedCount;
    public int TotalRevenueUserCount;
    /**
     * Has no initializer, so it is null until assigned.
     */
    public List<InvitedAnalysisBean> InvitedAnalysis;

    public static class InvitedAnalysisBean {

        public int Type;
        public int AverageRevenue;
        public int RevenueUserCount;
        public int InvitedCount;

    }
}
