/*
 * Immutable event carrying two int values, both fixed in the constructor as public final fields.
 */
package com.galvoto.lightning.bean;

public class MessageEvent {
    public final int message;
    public final int a;

    public MessageEvent(int message, int a) {
        this.message = message;
        this.a = a;
    }
}
