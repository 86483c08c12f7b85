/*
 * Holds an int status and a detail string in public mutable fields.
 */
package com.galvoto.lightning.model;

public class VerificationCodeBean {
    public int status;
    public String detail;
}
