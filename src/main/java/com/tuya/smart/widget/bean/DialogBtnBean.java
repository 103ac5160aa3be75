/*
 * The constructor fills both fields, which stay public and can be changed afterwards.
 */
package com.tuya.smart.widget.bean;

/**
 * A button of a TYDialog: its text and text colour (0 keeps the default).
 */
public class DialogBtnBean {
    public String text;
    public int textColor;

    public DialogBtnBean(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
    }
}
