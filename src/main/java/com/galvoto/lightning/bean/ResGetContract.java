/*
 * Holds a contract's name and URL as two public string fields.
 */
package com.galvoto.lightning.bean;

public class ResGetContract {

    public String Name;
    public String Url;

}
