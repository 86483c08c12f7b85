package com.galvoto.lightning.bean;

public class BarAndCoinExchangeRateBean {

    public long EnergyBarToEnergyCoin;
    public long EnergyCoinToEnergyBar;
}
