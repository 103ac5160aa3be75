/*
 * Lists three region choices, each carrying a lowercase string returned by getValue.
 */
package com.tuya.tyutils.config;

public enum  TYRegionEnum {
    INTERNATION("international"),
    CHINA("china"),
    FULL("full");

    private String value;

    private TYRegionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
