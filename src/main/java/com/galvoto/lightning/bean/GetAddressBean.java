package com.galvoto.lightning.bean;

/**
 * A place as country, state and city; a part is null when it is not known.
 */
public class GetAddressBean {
    public String country;
    public String state;
    public String city;
}
