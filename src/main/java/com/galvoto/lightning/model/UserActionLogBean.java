package com.galvoto.lightning.model;

/**
 * One entry of the user's action log, which tells the app which record (Type, TargetId) changed
 * on another device and must be synced.
 */
public class UserActionLogBean {

    private int Id;
    private int Action;
    private int Type;
    private int TargetId;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int Action) {
        this.Action = Action;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getTargetId() {
        return TargetId;
    }

    public void setTargetId(int TargetId) {
        this.TargetId = TargetId;
    }
}
