package com.galvoto.lightning.bean;

/**
 * One entry of the country-code list: its name ("Country+code") and the letter it is sorted under
 * ("#" when the name's spelling does not start with A to Z).
 */
public class CountryCodeBean {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
