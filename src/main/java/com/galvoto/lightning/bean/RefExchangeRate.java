/*
 * Groups five long-valued rates and amounts as public fields, with no logic or validation.
 */
package com.galvoto.lightning.bean;

public class RefExchangeRate {

    public long TransactionFees;
    public long EnergyBarToEnergyCoin;
    public long EnergyCoinToMoney;
    public long EnergyCoinToEnergyBar;
    public long PartnerRevenue;

}
