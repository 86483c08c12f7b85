package com.galvoto.lightning.bean;

/**
 * Three counts, one per training outcome.
 */
public class TrainStateBean {
    public int good;//训练完美
    public int normal;//训练已完成
    public int wrong;//训练错误
}
