/*
 * Groups an account, a list of binds and a profile into one object set and read through accessors,
 * with nothing linking the three.
 */
package com.galvoto.lightning.bean;

import java.util.List;

public class Result {

    private Account account;
    private List<Binds> binds;
    private Profile profile;

    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    public void setBinds(List<Binds> binds) {
        this.binds = binds;
    }

    public List<Binds> getBinds() {
        return binds;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        // Nests each member's own toString, so printing a Result includes the full Profile dump;
        // an unset member prints as null.
        return "Result{" +
                "account=" + account +
                ", binds=" + binds +
                ", profile=" + profile +
                '}';
    }
}
