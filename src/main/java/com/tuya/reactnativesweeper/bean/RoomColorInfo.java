/*
 * Carries one room's display settings for the sweeper map, and the state manager keeps them per
 * map in a table keyed by room id. The two colours and the starting selection are fixed at
 * construction. The name, order, extra text and property list are filled afterwards through
 * setters. The label style fields have only getters here, so these methods leave them at null or
 * false.
 */
package com.tuya.reactnativesweeper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A room's colours on the sweeper map: its normal colour, its colour when selected, and whether
 * it starts selected; its name, cleaning order and the properties shown on it.
 */
public class RoomColorInfo implements Serializable {
    private String normalColor;
    private String highlightColor;
    private boolean defaultSelected;
    private String name;
    /**
     * Cleaning order; it stays 0 until setDefaultOrder is called.
     */
    private int defaultOrder;
    /**
     * Free-form extra text for the room, stored as given; it stays null until set.
     */
    private String extend;
    private List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty;
    private String roomPropertyStyle;
    private boolean foldable;
    private String roomPropertyBgColor;
    private String roomPropertyTextColor;
    private String roomNameTextColor;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDefaultOrder() {
        return defaultOrder;
    }

    public void setDefaultOrder(int defaultOrder) {
        this.defaultOrder = defaultOrder;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public List<RoomPropertyPanelBean.RoomPropertyBean> getRoomProperty() {
        return roomProperty;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getRoomProperty.
     */
    public void setRoomProperty(List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty) {
        this.roomProperty = roomProperty;
    }

    public String getRoomPropertyStyle() {
        return roomPropertyStyle;
    }

    public boolean isFoldable() {
        return foldable;
    }

    public String getRoomPropertyBgColor() {
        return roomPropertyBgColor;
    }

    public String getRoomPropertyTextColor() {
        return roomPropertyTextColor;
    }

    public String getRoomNameTextColor() {
        return roomNameTextColor;
    }
}
