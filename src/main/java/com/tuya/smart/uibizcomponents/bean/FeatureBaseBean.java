/*
 * Base of every component's feature bean, so they all read the icon font style the same way.
 */
package com.tuya.smart.uibizcomponents.bean;

/**
 * A component's features in its config; every component names its icon font.
 */
public class FeatureBaseBean {
    private String iconfontStyle;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }
}
