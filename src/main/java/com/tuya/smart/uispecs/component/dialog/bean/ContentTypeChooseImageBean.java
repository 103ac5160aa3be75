/*
 * Data for a picture-choice page: an array of image URI strings and a flag for whether the icons
 * should be colour-filtered. Both are plain fields that start as null and false.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A picture-choice page: the image URIs, and whether icons are tinted.
 */
public class ContentTypeChooseImageBean extends AbsContentTypeViewBean {
    private String[] imageUris;
    private boolean needColorFilter;

    public String[] getImageUris() {
        return imageUris;
    }

    public void setImageUris(String[] imageUris) {
        this.imageUris = imageUris;
    }

    public boolean isNeedColorFilter() {
        return needColorFilter;
    }

    public void setNeedColorFilter(boolean needColorFilter) {
        this.needColorFilter = needColorFilter;
    }
}
