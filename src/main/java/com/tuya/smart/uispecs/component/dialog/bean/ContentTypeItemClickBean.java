/*
 * Holds the image URIs and titles of an item-click page as two arrays, stored and returned as
 * given; nothing here checks that their lengths match.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A page of clickable items: the image and title of each item.
 */
public class ContentTypeItemClickBean extends AbsContentTypeViewBean {
    private String[] imageUri;
    private String[] titles;

    public String[] getImageUri() {
        return imageUri;
    }

    public void setImageUri(String[] imageUri) {
        this.imageUri = imageUri;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }
}
