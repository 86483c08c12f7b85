/*
 * Pairs a RemainTime string with a list of integer Ids; the list is null until assigned.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class ResNoti {

    public String RemainTime;
    public List<Integer> Ids;

}
