/*
 * TyDeviceActiveBusiness.getProductInfo names this class as its response type; both fields stay
 * null until set.
 */
package com.tuya.smart.activator.core.activator.bean;

/**
 * A product's name and icon, as the cloud answers a product lookup.
 */
public class ProductInfoBean {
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
}
