/*
 * A mutable holder for one entry of a configList.json section: type, title, icon, height, url and
 * bind types. The strings and the array are null and height is zero until set.
 */
package com.tuya.smart.personal.utils;

/**
 * One menu entry of a section of the bundled configList.json.
 */
public class PersonalMenuBean {
    private String type;
    private String title;
    private String icon;
    /**
     * An int that is zero when not set.
     */
    private int height;
    private String url;
    private String[] bindTypes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String[] getBindTypes() {
        // Returns the stored array itself, so a caller that changes its elements changes this
        // bean.
        return bindTypes;
    }

    public void setBindTypes(String[] bindTypes) {
        this.bindTypes = bindTypes;
    }
}
