package com.galvoto.lightning.mychange.mvp.apply;

/**
 * The talent application was answered with the server's code (0 certified).
 */
public interface ApplySubmitListener {
    void onSubmitResult(int code);
}
