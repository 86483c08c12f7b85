/*
 * A trade record is built through its nested Builder: set values with the chained Builder methods,
 * then call builder() to get the record.
 */
package com.galvoto.lightning.bean;

public class TradeRecordBean {
    /**
     * The record keeps the Builder itself rather than copies of its values, so every getter reads
     * the Builder live. Calling a setter on that Builder after builder() changes records already
     * built from it.
     */
    private Builder builder;
    
    public int getId() {
        return builder.id;
    }
    
    public int getType() {
        return builder.type;
    }
    
    public int getMethod() {
        return builder.method;
    }
    
    public int getCount() {
        return builder.count;
    }
    
    public int getMonth() {
        return builder.month;
    }
    
    public int getYear() {
        return builder.year;
    }
    
    public String getTime() {
        return builder.time;
    }
    
    public int getSurplus() {
        return builder.surplus;
    }
    
    private TradeRecordBean(Builder builder) {
        this.builder = builder;
    }
    
    private TradeRecordBean() {
    }
    
    /**
     * Each setter stores one value and returns this for chaining, and any field left unset stays
     * at 0 or null. Example: new Builder().id(5).count(3).builder() gives getId() 5, getCount() 3
     * and getYear() 0.
     */
    public static class Builder {
        private int id;//id
        private int type;//是否可边
        private int method;//是否是发放
        private int count;//属性数量
        private int month;//月份
        private int year;//年份
        private String time;//时间信息
        private int surplus;//剩余的属性值
        
        public Builder id(int id) {
            this.id = id;
            return this;
        }
        
        public Builder type(int type) {
            this.type = type;
            return this;
        }
        
        public Builder count(int count) {
            this.count = count;
            return this;
        }
        
        public Builder method(int method) {
            this.method = method;
            return this;
        }
        
        public Builder month(int month) {
            this.month = month;
            return this;
        }
        
        public Builder time(String time) {
            this.time = time;
            return this;
        }
        
        public Builder surplus(int surplus) {
            this.surplus = surplus;
            return this;
        }
        
        /**
         * Wraps this Builder in a new record without copying it, so two calls return two records
         * that share the same values.
         */
        public TradeRecordBean builder() {
            return new TradeRecordBean(this);
        }
        
        public Builder year(int year) {
            this.year = year;
            return this;
        }
    }
}
