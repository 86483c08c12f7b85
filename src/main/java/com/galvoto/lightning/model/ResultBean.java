/*
 * A generic envelope that pairs an error number and message with a payload of type T. Nothing here
 * ties Result to Err, so Result may be set or null whatever Err holds.
 */
package com.galvoto.lightning.model;

/**
 * @decription 响应的泛型实体
 */

public class ResultBean<T> {

    private int Err;
    private String ErrMsg;
    private T Result;

    public int getErr() {
        return Err;
    }

    public void setErr(int err) {
        Err = err;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    public T getResult() {
        return Result;
    }

    public void setResult(T result) {
        Result = result;
    }
}
