/*
 * A plain holder with no checks. keys and titles are meant to run in parallel, index for index.
 * selected holds one of the keys, not a position or a title.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A choice a web panel asks the user for: the title, the keys to choose from with their texts,
 * and the key chosen now.
 */
public class AlertPickBean {
    private String title;
    /**
     * Nothing here keeps this list and titles the same length.
     */
    private List<String> keys;
    private List<String> titles;
    private String selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
