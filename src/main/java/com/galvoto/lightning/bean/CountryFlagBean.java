package com.galvoto.lightning.bean;

/**
 * A country of the flag list in assets: its ISO alpha-2 code and flag emoji.
 */
public class CountryFlagBean {
    private String alpha2;
    private String emoji;

    public String getAlpha2() {
        return alpha2;
    }

    public String getEmoji() {
        return emoji;
    }
}
