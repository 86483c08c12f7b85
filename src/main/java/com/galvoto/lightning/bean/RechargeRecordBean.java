/*
 * Plain data holder for one recharge record, with nested public-field types for the product and
 * for a title-and-text info block; it has no logic.
 */
package com.galvoto.lightning.bean;

public class RechargeRecordBean {

    public int Id;
    public String TradeNo;
    public ProductBean Product;
    public int Method;
    public String Date;
    public int State;
    public double Price;
    public InfoBean Info;

    public static class ProductBean {

        public int Id;
        public String ProductId;
        public int EnergyBar;
        public double Price;
    }

    public static class InfoBean {

        public String Title;
        public String Info;
    }

}
