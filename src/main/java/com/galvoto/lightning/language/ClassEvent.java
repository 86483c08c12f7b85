/*
 * Wraps one message string, which toString prints after a msg: prefix.
 */
package com.galvoto.lightning.language;

public class ClassEvent {

    public String msg;

    @Override
    public String toString() {
        return "msg:"+msg;
    }
}
