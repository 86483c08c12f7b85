package com.galvoto.lightning.bean;

/**
 * A line of the side questionnaire: its title, its value, and its type (1 typed in, 0 shown
 * only).
 */
public class SideQuestionBean {
    public String title;
    public String value;
    public int type;

    public SideQuestionBean(String title, String value, int type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }
}
