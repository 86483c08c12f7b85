/*
 * A product entry with an Id and the slot and energy-bar counts it adds.
 */
package com.galvoto.lightning.bean;

public class StorePackageProductBean {
    public int SlotCount;//增加总插槽数
    public int EnergyBarCount;//增加总能量条数
    public int Id;
}
