/*
 * Pairs an int state with a boolean identity flag in public fields.
 */
package com.galvoto.lightning.model;

public class IdentityStateBean {
    public int state;
    public boolean identity;

    public IdentityStateBean(int state, boolean identity) {
        this.state = state;
        this.identity = identity;
    }
}
