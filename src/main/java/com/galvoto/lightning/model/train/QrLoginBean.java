package com.galvoto.lightning.model.train;

/**
 * The reply of the token login (APILoginService): the server's Err code and ErrMsg.
 */
public class QrLoginBean {
    private int Err;
    private String ErrMsg;
}
