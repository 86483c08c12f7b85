/*
 * Public-field withdrawal log row: id, coin amount as a long, an integer State, and a CreateDate
 * string.
 */
package com.galvoto.lightning.bean;

public class ResUserWithdrawLog {

    public int Id;
    public long WithdrawEnergyCoin;
    public int State;
    public String CreateDate;

}
