/*
 * Stand-in for the device-cloud SDK: a product's extended properties, with its standard config.
 */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.ProductStandardConfig;

public class ProductRefBean {
    private String productId;
    private ProductStandardConfig standardConfig;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductStandardConfig getStandardConfig() {
        return standardConfig;
    }

    public void setStandardConfig(ProductStandardConfig standardConfig) {
        this.standardConfig = standardConfig;
    }

    private java.util.Map<String, Object> configMetas;

    /** The product's config switches by key (e.g. "iot_card_renewal": "1"). */
    public java.util.Map<String, Object> getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(java.util.Map<String, Object> configMetas) {
        this.configMetas = configMetas;
    }
}
