/*
 * Holds three ids for one body part (default, main and secondary) and lets callers pick one by a
 * numeric index.
 */
package com.galvoto.lightning.bean;

public class BodyPartsIdBean {

    private int defaultId;
    private int mainId;
    private int secondaryId;

    public BodyPartsIdBean(int defaultId, int mainId, int secondaryId) {
        this.defaultId = defaultId;
        this.mainId = mainId;
        this.secondaryId = secondaryId;
    }

    /**
     * Maps index 0, 1 and 2 to defaultId, mainId and secondaryId. Any other index, including a
     * negative one, returns 0, so callers cannot tell an out-of-range index from a stored 0. For
     * example, getId(1) on new BodyPartsIdBean(7, 8, 9) returns 8.
     */
    public int getId(int index) {
        switch (index) {
            case 0:
                return defaultId;
            case 1:
                return mainId;
            case 2:
                return secondaryId;
            default:
                return 0;
        }
    }

    public int getDefaultId() {
        return defaultId;
    }

    public void setDefaultId(int defaultId) {
        this.defaultId = defaultId;
    }

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    public int getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(int secondaryId) {
        this.secondaryId = secondaryId;
    }

    @Override
    public String toString() {
        return "BodyPartsIdBean{" +
                "defaultId=" + defaultId +
                ", mainId=" + mainId +
                ", secondaryId=" + secondaryId +
                '}';
    }
}
