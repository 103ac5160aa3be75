/*
 * One text field with a plain getter and setter; nothing is checked.
 */
package com.tuya.smart.commonbiz.api.family.bean;

/**
 * Extra facts the cloud keeps about a home; defaultHome is "1" for the home created by default.
 */
public class FamilyExtraInfoBean {
    /**
     * Text, not boolean: compare with "1"; null while unset.
     */
    private String defaultHome;

    public String getDefaultHome() {
        return defaultHome;
    }

    public void setDefaultHome(String defaultHome) {
        this.defaultHome = defaultHome;
    }
}
