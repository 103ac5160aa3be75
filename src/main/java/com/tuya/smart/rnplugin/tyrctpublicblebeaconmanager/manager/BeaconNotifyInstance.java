/*
 * Shows the system notification for a device that left its beacon fence. beaconNotify runs three
 * steps in order: it fetches the notification manager and, on Android 8 and later, creates the
 * high-importance common channel; it builds a notification whose tap and dismiss both broadcast to
 * BeaconFenceReceiver; then it posts that notification under an id taken from the device id's
 * hash. The steps pass state through the notificationManager and notification fields, so they only
 * work in this order.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.R;
import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.receiver.BeaconFenceReceiver;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class BeaconNotifyInstance {
    private final static String TAG = "FindNotifyInstance";
    /**
     * Double-checked locking; volatile keeps another thread from seeing a partly built instance.
     */
    private static volatile BeaconNotifyInstance instance;
    private Notification notification;
    private NotificationManager notificationManager;

    private static final String NOTIFICATION_CHANNEL_ID = "tuya_common";
    private static final int NOTIFICATION_FIND_ID = 11012;

    public static BeaconNotifyInstance getInstance() {
        if (instance == null) {
            synchronized (BeaconNotifyInstance.class) {
                if (instance == null) {
                    instance = new BeaconNotifyInstance();
                }
            }
        }
        return instance;
    }

    public void beaconNotify(DeviceBean deviceBean) {
        assembleNotification();
        notificationBuilder(deviceBean);
        showNotification(deviceBean);
    }

    private void showNotification(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        // The device id's hash as notification id gives each device one slot: a second leave for
        // the same device replaces its earlier notification instead of stacking.
        int id = deviceBean.getDevId().hashCode();
        notificationManager.notify(id, notification);
    }

    public void closeFindNotify() {
        notificationManager.cancel(NOTIFICATION_FIND_ID);
    }

    private void notificationBuilder(DeviceBean deviceBean) {

        Intent intent = new Intent(TuyaSdk.getApplication(), BeaconFenceReceiver.class);
        intent.setPackage(TuyaSdk.getApplication().getPackageName());

        // FLAG_IMMUTABLE exists from Android 6, and newer Android versions reject a PendingIntent
        // without a mutability flag; FLAG_ONE_SHOT lets the broadcast be sent once.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;
        // Request code is the device id's hash, so different devices get distinct PendingIntents
        // rather than one shared and overwritten intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(TuyaSdk.getApplication(),
                deviceBean.getDevId().hashCode(), intent,
                flags);

        // Auto-cancel clears it on tap; the text is the leave string formatted with the device
        // name.
        notification = new NotificationCompat.Builder(TuyaSdk.getApplication().getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentText(TuyaSdk.getApplication().getApplicationContext().getString(R.string.ty_ble_beacon_fence_leave, deviceBean.getName()))
                .setWhen(System.currentTimeMillis())
                .build();
    }

    private void assembleNotification() {
        notificationManager = (NotificationManager) TuyaSdk.getApplication()
                .getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels are required from Android 8; creating one whose id already exists does not add
        // a second channel, so repeating this on every notify has no extra effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    TuyaSdk.getApplication().getString(R.string.push_channel_common),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
