/*
 * Describes one room's label as placed on the map's picture: the room's id, its name and cleaning
 * order, the point where the label is drawn and the styling it is drawn with. Every field starts
 * at its Java default and is filled through setters. The extra text, matrix, style, foldability
 * and colours can be set but have no getter here. The location and the property list can be read
 * back.
 */
package com.tuya.reactnativesweeper.bean;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.List;

/**
 * A room's properties as the sweeper map shows them: the room, its name and cleaning order, where
 * on the map's picture its label goes (the centre of its colour) and how the label looks.
 */
public class RoomPropertyInfo {
    private String roomId;
    private String name;
    private int defaultOrder;
    private String extend;
    /**
     * The Matrix object is stored by reference, not copied, so later changes the caller makes to
     * it show through this field.
     */
    private Matrix matrix;
    /**
     * Where on the map's picture the label goes; it stays null until setLocation is called.
     */
    private PointF location;
    /**
     * Holds the caller's property list itself, not a copy.
     */
    private List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty;
    private String roomPropertyStyle;
    private boolean foldable;
    private String roomPropertyBgColor;
    private String roomPropertyTextColor;
    private String roomNameTextColor;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public PointF getLocation() {
        return location;
    }

    public void setLocation(PointF location) {
        this.location = location;
    }

    public List<RoomPropertyPanelBean.RoomPropertyBean> getRoomProperty() {
        return roomProperty;
    }

    public void setRoomProperty(List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty) {
        this.roomProperty = roomProperty;
    }

    public void setRoomPropertyStyle(String roomPropertyStyle) {
        this.roomPropertyStyle = roomPropertyStyle;
    }

    public void setFoldable(boolean foldable) {
        this.foldable = foldable;
    }

    public void setRoomPropertyBgColor(String roomPropertyBgColor) {
        this.roomPropertyBgColor = roomPropertyBgColor;
    }

    public void setRoomPropertyTextColor(String roomPropertyTextColor) {
        this.roomPropertyTextColor = roomPropertyTextColor;
    }

    public void setRoomNameTextColor(String roomNameTextColor) {
        this.roomNameTextColor = roomNameTextColor;
    }
}
