/*
 * A mutable pair of an item id and a flag: shown starts false and homeBeanId starts null until the
 * setters run.
 */
package com.tuya.smart.homepage.bean;

/**
 * Whether the useful-tool entry of a home page item was shown, kept by the item's id.
 */
public class ShowBean {
    private String homeBeanId;
    private boolean shown;

    public String getHomeBeanId() {
        return homeBeanId;
    }

    public void setHomeBeanId(String homeBeanId) {
        this.homeBeanId = homeBeanId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
