/*
 * Pairs an action Id with a Version number. Both are set by the constructor, have plain accessors,
 * and appear in toString for logging.
 */
package com.galvoto.lightning.model.train;

/**
 * describe: 订阅动作
 */
public class ActionVersionBean {
    /**
     * Id : 0
     * Version : 0
     */

    private int Id;
    private int Version;

    /**
     * Argument order is id, then version; both are ints, so swapping them still compiles.
     */
    public ActionVersionBean(int id, int version) {
        Id = id;
        Version = version;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    @Override
    public String toString() {
        return "ActionVersionBean{" +
                "Id=" + Id +
                ", Version=" + Version +
                '}';
    }
}
