/*
 * Holds five energy-coin balances as public long fields. Only EnergyBar and EnergyCoin also have a
 * getter and setter, so the other three are read directly.
 */
package com.galvoto.lightning.bean;

public class MyAccountCoinsBean {

    /**
     * EnergyBar : 0
     * EnergyCoin : 2600
     * PartnerEnergyCoin : 2
     * TotalIncomeEnergyCoin : 4600
     * TotalResellerEnergyCoin : 4500
     */

    public long EnergyBar;
    public long EnergyCoin;
    public long PartnerEnergyCoin;
    public long TotalIncomeEnergyCoin;
    public long TotalResellerEnergyCoin;

    public long getEnergyBar() {
        return EnergyBar;
    }

    public void setEnergyBar(long energyBar) {
        EnergyBar = energyBar;
    }

    public long getEnergyCoin() {
        return EnergyCoin;
    }

    public void setEnergyCoin(long energyCoin) {
        EnergyCoin = energyCoin;
    }

}
