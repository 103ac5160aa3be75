package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A palette page: its colours (#RRGGBB or RRGGBB).
 */
public class ContentTypePaletteBean extends AbsContentTypeViewBean {
    private String[] colors;

    public String[] getColors() {
        return colors;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
    }
}
