/*
 * Holds a count and a revenue amount, both as long public fields.
 */
package com.galvoto.lightning.bean;

public class ResResellerRevenue {

    public long Count;
    public long RevenueEnergyCoin;

}
