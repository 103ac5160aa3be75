/*
 * A shared holder, reached through getInstance, for one notification id and Notification pair.
 * setNotification replaces both together. Until it is called, the getters return 0 and null.
 */
package com.tuya.sdk.hardware;

import android.app.Notification;

/**
 * Holds the notification that the local hardware service shows while it runs in the foreground.
 */
public class ServiceNotificationManager {
    private static final ServiceNotificationManager INSTANCE = new ServiceNotificationManager();
    private int notificationId;
    private Notification notification;

    public static ServiceNotificationManager getInstance() {
        return INSTANCE;
    }

    public void setNotification(int notificationId, Notification notification) {
        this.notificationId = notificationId;
        this.notification = notification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public Notification getNotification() {
        return notification;
    }
}
