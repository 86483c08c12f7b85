/*
 * Result of a slot purchase: the updated package limits plus two long balances.
 */
package com.galvoto.lightning.bean;

public class SlotBuyResultBean {
    public StorePackageBean SlotInfo;
    public long EnergyBar;
    public long EnergyCoin;
}
