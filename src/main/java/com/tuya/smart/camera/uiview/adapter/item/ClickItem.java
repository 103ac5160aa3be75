/*
 * Only adds the URL; taps follow CheckClickItem's clickable rule, and its subTitle shows as the
 * row's value.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A clickable row that also shows an image from a URL (a device's icon).
 */
public class ClickItem extends CheckClickItem {
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
