/*
 * access is a boxed Boolean and stays null when the reply leaves it out. Unboxing it straight into
 * a boolean would then throw a NullPointerException.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * Whether the mall recommends goods for a product on this site, and where to buy them.
 */
public class RecommendGoodsBean {
    private Boolean access;
    private String jumpUrl;

    public Boolean getAccess() {
        return access;
    }

    public void setAccess(Boolean access) {
        this.access = access;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

}
