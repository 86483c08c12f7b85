/*
 * Holds four ShareCodeBean entries, each with a url and a code string; these fields, unlike most
 * others here, have lowercase names with underscores.
 */
package com.galvoto.lightning.bean;

public class ResShareCode {

    public ShareCodeBean personal_trainer;
    public ShareCodeBean super_star;//明星
    public ShareCodeBean talent;//达人
    public ShareCodeBean partner;

    public static class ShareCodeBean {

        public String url;
        public String code;

    }
}
