/*
 * Holds five long wallet balances and totals as public fields, with no logic.
 */
package com.galvoto.lightning.bean;

public class ResMyWallet {

    public long EnergyCoin;
    public long EnergyBar;
    public long PartnerEnergyCoin;
    public long TotalResellerEnergyCoin;
    public long TotalIncomeEnergyCoin;

}
