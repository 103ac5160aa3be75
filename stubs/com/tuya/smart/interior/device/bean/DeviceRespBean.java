/*
 * Stand-in for the device-cloud SDK: a device as the cloud's device list gives it, with the
 * properties fetched for it afterwards.
 */
package com.tuya.smart.interior.device.bean;

import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

public class DeviceRespBean {
    private String devId;
    private String productId;
    private DeviceBizPropBean deviceBizPropBean;
    private ProductRefBean productRefBean;
    private ProductStandardConfig productStandardConfig;
    /** The device's cloud metadata (flags such as enableFittings). */
    private java.util.Map<String, Object> meta = new java.util.HashMap<>();

    public java.util.Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(java.util.Map<String, Object> meta) {
        this.meta = meta;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }

    public void setDeviceBizPropBean(DeviceBizPropBean deviceBizPropBean) {
        this.deviceBizPropBean = deviceBizPropBean;
    }

    public ProductRefBean getProductRefBean() {
        return productRefBean;
    }

    public void setProductRefBean(ProductRefBean productRefBean) {
        this.productRefBean = productRefBean;
    }

    public ProductStandardConfig getProductStandardConfig() {
        return productStandardConfig;
    }

    public void setProductStandardConfig(ProductStandardConfig productStandardConfig) {
        this.productStandardConfig = productStandardConfig;
    }

    /** The device's DPs as the cloud last knew them. */
    private java.util.Map<String, Object> dps;

    public java.util.Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(java.util.Map<String, Object> dps) {
        this.dps = dps;
    }
}
