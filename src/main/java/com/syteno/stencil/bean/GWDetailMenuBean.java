/*
 * A plain two-string holder with no checks or defaults; both fields stay null until set.
 */
package com.syteno.stencil.bean;

/**
 * An item a web panel puts in its top bar's right menu: its text, and the event sent back to the
 * page when it is tapped.
 */
public class GWDetailMenuBean {
    private String text;
    private String action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
