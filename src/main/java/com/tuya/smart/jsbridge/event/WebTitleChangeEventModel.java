/*
 * Immutable: the title is fixed at construction and is null if the poster passes null.
 */
package com.tuya.smart.jsbridge.event;

/**
 * Posted on the event bus when a web page's title changes.
 */
public class WebTitleChangeEventModel {
    private final String title;

    public WebTitleChangeEventModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
