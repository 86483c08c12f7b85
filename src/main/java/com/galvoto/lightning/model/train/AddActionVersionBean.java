/*
 * Wraps a list of integers under the key Actions. The constructor and setter keep the given list
 * reference, and toString prints it, or null if null was passed.
 */
package com.galvoto.lightning.model.train;

import java.util.List;

public class AddActionVersionBean {
    public AddActionVersionBean(List<Integer> actions) {
        Actions = actions;
    }

    private List<Integer> Actions;

    public List<Integer> getActions() {
        return Actions;
    }

    public void setActions(List<Integer> actions) {
        Actions = actions;
    }

    @Override
    public String toString() {
        return "AddActionVersionBean{" +
                "Actions=" + Actions +
                '}';
    }
}
