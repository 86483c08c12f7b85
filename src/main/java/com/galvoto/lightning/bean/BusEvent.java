/*
 * A generic event that carries a message, a code and a typed payload. Each setter returns this so
 * calls chain, but the return type is the raw BusEvent.
 */
package com.galvoto.lightning.bean;

public class BusEvent<T> {

    public String message = "";
    public int code;
    public T data;

    public BusEvent message(String msg) {
        this.message = msg;
        return this;
    }

    public BusEvent code(int code) {
        this.code = code;
        return this;
    }

    public BusEvent data(T data) {
        this.data = data;
        return this;
    }
}
