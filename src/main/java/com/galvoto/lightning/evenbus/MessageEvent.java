/*
 * Event payload holding a public integer type code and a public string value.
 */
package com.galvoto.lightning.evenbus;

public class MessageEvent {

    public int type;
    public String value;
}
