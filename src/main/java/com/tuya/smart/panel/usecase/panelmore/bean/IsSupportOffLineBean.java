/*
 * Plain holder of one boolean with a getter and setter. It is false until set, so an unfilled bean
 * reads as not offered.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * Whether the cloud offers the offline reminder for a device (tuya.m.linkage.dynamic.configuration).
 */
public class IsSupportOffLineBean {
    private boolean offlineReminder;

    public boolean isOfflineReminder() {
        return offlineReminder;
    }

    public void setOfflineReminder(boolean offlineReminder) {
        this.offlineReminder = offlineReminder;
    }

}
