/*
 * Carries a list of ids and an optional ResellerId string. The one-argument constructor leaves
 * ResellerId null; the two-argument one sets both fields.
 */
package com.galvoto.lightning.model.train;

import java.util.List;

/**
 * describe: (添加训练计划)训练group bean
 */
public class AddTrainLibraryBean {

    /**
     * Ids : [0]
     * ResellerId : 0
     */

    private List<Integer> Ids;
    /**
     * ResellerId is declared as a String, although the doc comment shows 0 as its example value.
     */
    private String ResellerId;

    public AddTrainLibraryBean(List<Integer> ids) {
        Ids = ids;
    }

    public AddTrainLibraryBean(List<Integer> ids, String resellerId) {
        Ids = ids;
        ResellerId = resellerId;
    }

    public List<Integer> getIds() {
        return Ids;
    }

    public void setIds(List<Integer> ids) {
        Ids = ids;
    }

    public String getResellerId() {
        return ResellerId;
    }

    public void setResellerId(String resellerId) {
        ResellerId = resellerId;
    }
}
