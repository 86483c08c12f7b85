/*
 * Holds five int counters with the same names and types as ProfileBean's New* fields; no shown
 * code copies values between the two classes.
 */
package com.galvoto.lightning.model;

public class NewPraiseBean {

    /**
     * No constructor is declared, so the implicit no-argument one leaves every counter at 0.
     */
    private int NewLike;
    private int NewFan;
    private int NewReply;
    private int NewAlt;
    private int NewSystem;

    public int getNewLike() {
        return NewLike;
    }

    public void setNewLike(int NewLike) {
        this.NewLike = NewLike;
    }

    public int getNewFan() {
        return NewFan;
    }

    public void setNewFan(int NewFan) {
        this.NewFan = NewFan;
    }

    public int getNewReply() {
        return NewReply;
    }

    public void setNewReply(int NewReply) {
        this.NewReply = NewReply;
    }

    public int getNewAlt() {
        return NewAlt;
    }

    public void setNewAlt(int NewAlt) {
        this.NewAlt = NewAlt;
    }

    public int getNewSystem() {
        return NewSystem;
    }

    public void setNewSystem(int NewSystem) {
        this.NewSystem = NewSystem;
    }
}
