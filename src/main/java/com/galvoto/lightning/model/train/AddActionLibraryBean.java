/*
 * Wraps a list of integer ids under the key Ids. The constructor and setter keep the caller's list
 * itself, so later edits to that list show through getIds.
 */
package com.galvoto.lightning.model.train;

import java.util.List;

/**
 * describe: (添加动作)动作bean
 */
public class AddActionLibraryBean {
    public AddActionLibraryBean(List<Integer> ids) {
        Ids = ids;
    }

    private List<Integer> Ids;

    public List<Integer> getIds() {
        return Ids;
    }

    public void setIds(List<Integer> ids) {
        Ids = ids;
    }

    @Override
    public String toString() {
        return "AddActionLibraryBean{" +
                "Ids=" + Ids +
                '}';
    }
}
