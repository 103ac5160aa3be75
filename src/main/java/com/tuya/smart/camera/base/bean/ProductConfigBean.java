/*
 * Built from the product config list response, one per product. productId ties each entry back to
 * the request, and the nested ConfigMetas holds the 4G traffic renewal value.
 */
package com.tuya.smart.camera.base.bean;

/** A product's config; its metas say, for a 4G camera, where its traffic is renewed. */
public class ProductConfigBean {
    private String productId;
    private ConfigMetas configMetas;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ConfigMetas getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(ConfigMetas configMetas) {
        this.configMetas = configMetas;
    }

    /**
     * Static, so the parser can build it without an outer ProductConfigBean instance.
     */
    public static class ConfigMetas {
        private String trafficRenewal4g;

        public String getTrafficRenewal4g() {
            return trafficRenewal4g;
        }

        public void setTrafficRenewal4g(String trafficRenewal4g) {
            this.trafficRenewal4g = trafficRenewal4g;
        }
    }
}
