/*
 * Wraps a single int energy bar value with a getter, a setter and a toString that prints it.
 */
package com.galvoto.lightning.model.train;

public class EnergyBarResultBean {
    private int EnergyBar;

    public int getEnergyBar() {
        return EnergyBar;
    }

    public void setEnergyBar(int energyBar) {
        EnergyBar = energyBar;
    }

    @Override
    public String toString() {
        return "EnergyBarResultBean{" +
                "EnergyBar=" + EnergyBar +
                '}';
    }
}
