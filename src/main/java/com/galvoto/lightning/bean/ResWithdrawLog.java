/*
 * Serializable withdrawal record with money and tax as doubles, an integer account type, account
 * strings, Status and Charge ints, and created and updated times as strings.
 */
package com.galvoto.lightning.bean;

import java.io.Serializable;

public class ResWithdrawLog implements Serializable{

    public int Id;
    public int PartnerId;
    public double Money;
    public double Tax;
    public String Comment;
    public int WithdrawAccountType;
    public String WithdrawAccountCompany;
    public String Account;
    public int Status;
    public String CreatedAt;
    public String UpdatedAt;
    public int Charge;

}
