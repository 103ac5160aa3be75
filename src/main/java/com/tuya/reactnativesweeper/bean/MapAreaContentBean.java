/*
 * Label settings for a map area, stored as given: the colour stays a string, and the size is an
 * int that is 0 until set.
 */
package com.tuya.reactnativesweeper.bean;

/** A map area's label: its text, colour and size in sp. */
public class MapAreaContentBean {
    private String text;
    private String textColor;
    private int textSize;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
