package com.galvoto.lightning.bean;

public class ProductBean {

    /**
     * Id : 2
     * ProductId : com.icefitness.income.ten
     * Title : 收入10个能量币
     * Info : 收入 10个能量币
     * Price : 0.98
     * EnergyBar : 980
     */

    public int Id;
    public String ProductId;
    public String Title;
    public String Info;
    /**
     * A double, so 0.98 is not exact; use BigDecimal when adding prices.
     */
    public double Price;
    public long EnergyBar;
}
