package com.tuya.reactnativesweeper.bean;

import java.util.List;

/**
 * A room's properties as the sweeper map shows them.
 */
public class RoomPropertyInfo {
    private List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty;

    public List<RoomPropertyPanelBean.RoomPropertyBean> getRoomProperty() {
        return roomProperty;
    }

    public void setRoomProperty(List<RoomPropertyPanelBean.RoomPropertyBean> roomProperty) {
        this.roomProperty = roomProperty;
    }
}
