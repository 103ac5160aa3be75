package com.tuya.reactnativesweeper.bean;

/**
 * A room's colours on the sweeper map: its normal colour, its colour when selected, and whether
 * it starts selected.
 */
public class RoomColorInfo {
    private String normalColor;
    private String highlightColor;
    private boolean defaultSelected;

    public RoomColorInfo(String normalColor, String highlightColor, boolean defaultSelected) {
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.defaultSelected = defaultSelected;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }
}
