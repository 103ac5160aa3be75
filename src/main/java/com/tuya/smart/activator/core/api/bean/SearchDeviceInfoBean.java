/*
 * Holds a search result in hgwBean or lightningSearchBean, beside the looked-up name and icon. The
 * setters do not check that only one of the two is set, so readers should test both for null.
 * Every field is null until set.
 */
package com.tuya.smart.activator.core.api.bean;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;

/**
 * A device found by a LAN gateway search or a lightning search, with the product name and icon
 * looked up for it.
 */
public class SearchDeviceInfoBean {
    private HgwBean hgwBean;
    private LightningSearchBean lightningSearchBean;
    private String name;
    private String icon;

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public LightningSearchBean getLightningSearchBean() {
        return lightningSearchBean;
    }

    public void setLightningSearchBean(LightningSearchBean lightningSearchBean) {
        this.lightningSearchBean = lightningSearchBean;
    }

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
