/*
 * Stand-in for the device-cloud SDK: a mesh device a Bluetooth scan heard (its scan data).
 */
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
    private String macAdress;
    private String productId;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
