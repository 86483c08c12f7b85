package com.galvoto.lightning.model;

/**
 * A difficulty level ("1" to "5") of a training and whether it is the chosen one.
 */
public class DifficultyBean {
    private String name;
    private boolean check;

    public DifficultyBean(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
