/*
 * Event class holding a single public integer message type code.
 */
package com.galvoto.lightning.evenbus;

public class ValueEvent {

    public int msgType;
}
