/*
 * A plain mutable bean whose fields both start null. toString quotes them, so an unset name prints
 * as name='null'.
 */
package com.tuya.smart.activator.bluescan.bean;

/**
 * A Bluetooth product's name and icon, as the cloud answers a product lookup.
 */
public class TyNewProductInfo {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "TyNewProductInfo{name='" + name + "', icon='" + icon + "'}";
    }
}
