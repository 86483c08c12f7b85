/*
 * Describes one gift entry with an id, an icon, a name, energy bar and energy coin amounts and a
 * choice flag. It is built by a single constructor and changed through setters.
 */
package com.galvoto.lightning.model.train;

public class GiftListBean {
    private int Id;
    private String Icon;
    private String Name;
    /**
     * Held as a long while the constructor takes an int, so the value is widened without loss; an
     * energyBar of 500 is stored as 500L.
     */
    private long EnergyBar;
    /**
     * Also a long, but setEnergyCoin takes an int, so amounts outside int range can only arrive
     * through code that writes the field directly. The getter still returns a long.
     */
    private long EnergyCoin;
    /**
     * An int rather than a boolean, passed through unchanged by the constructor and the setter.
     */
    private int isChoose;

    public GiftListBean(int id, String icon, String name, int energyBar, int energyCoin, int isChoose) {
        Id = id;
        Icon = icon;
        Name = name;
        EnergyBar = energyBar;
        EnergyCoin = energyCoin;
        this.isChoose = isChoose;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getEnergyBar() {
        return EnergyBar;
    }

    public void setEnergyBar(long energyBar) {
        EnergyBar = energyBar;
    }

    public long getEnergyCoin() {
        return EnergyCoin;
    }

    public void setEnergyCoin(int energyCoin) {
        EnergyCoin = energyCoin;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    @Override
    public String toString() {
        return "GiftListBean{" +
                "Id=" + Id +
                ", Icon='" + Icon + '\'' +
                ", Name='" + Name + '\'' +
                ", EnergyBar=" + EnergyBar +
                ", EnergyCoin=" + EnergyCoin +
                ", isChoose=" + isChoose +
                '}';
    }
}
