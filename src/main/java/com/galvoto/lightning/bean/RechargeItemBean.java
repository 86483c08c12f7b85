/*
 * Exposes an id, count and price through getters that read from the Builder that made the item;
 * values are set on the nested Builder, and builder() wraps that Builder. The item keeps the
 * Builder by reference, so setter calls made after builder() change what existing items return.
 */
package com.galvoto.lightning.bean;

public class RechargeItemBean {

    private Builder builder;

    private RechargeItemBean() {
    }

    private RechargeItemBean(Builder builder) {
        this.builder = builder;
    }

    public int getId() {
        return builder.id;
    }

    public long getCount() {
        return builder.count;
    }

    public double getPrice() {
        return builder.price;
    }

    /**
     * Fields left unset stay at 0, 0L or 0.0.
     */
    public static class Builder {
        private int id;
        private long count;
        private double price;

        public Builder() {

        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder count(long count) {
            this.count = count;
            return this;
        }

        public Builder price(double price) {
            this.price = price;
            return this;
        }

        public RechargeItemBean builder() {
            return new RechargeItemBean(this);
        }
    }
}
