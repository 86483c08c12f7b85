/*
 * Public-field log row for one reseller revenue entry: the group involved, distributor, customer
 * and creator nicknames, ids, bar and coin amounts as longs, and times as strings.
 */
package com.galvoto.lightning.bean;

public class ResResellerRevenueLog {

    public String Updated;
    public int GroupId;
    public String GroupTitle;
    public int Id;
    public String Created;
    public String DistributorNickName;
    public String CustomerNickName;
    public String CreatorNickName;
    public long DistEnergyBar;
    public long IncomeDistEnergyCoin;
    public long IncomeEnergyCoin;
    public long PriceEnergyBar;
    public int ProfileId;
    public int ResellerId;
    public int CustomerId;

}
