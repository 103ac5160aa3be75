/*
 * An event bus message for one panel opening, read by PanelCallerService.onEvent.
 */
package com.tuya.smart.panelcaller.event.type;

/**
 * Posted when a device or group panel is opened; a group id of -1 means no group.
 */
public class PaneOpenEventModel {
    private final String devId;
    private final long groupId;

    /**
     * Both values are fixed at construction, so the model is immutable.
     */
    public PaneOpenEventModel(String devId, long groupId) {
        this.devId = devId;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }
}
