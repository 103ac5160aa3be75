/*
 * Two colour strings kept exactly as given; nothing here parses or checks them, and both are null
 * until set.
 */
package com.tuya.reactnativesweeper.bean;

/** A map area's fill and border colours ("#AARRGGBB"); empty for the defaults. */
public class MapAreaBoxBean {
    private String bgColor;
    private String borderColor;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
