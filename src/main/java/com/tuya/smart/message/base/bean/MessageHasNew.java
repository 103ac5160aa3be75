/*
 * Holds three unread flags, one for each tab, with plain accessors; a new bean reports all three
 * as false until they are set.
 */
package com.tuya.smart.message.base.bean;

/**
 * Whether each message tab (alarm, home, notification) has unread messages.
 */
public class MessageHasNew {
    private boolean alarm;
    private boolean family;
    private boolean notification;

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isFamily() {
        return family;
    }

    public void setFamily(boolean family) {
        this.family = family;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
