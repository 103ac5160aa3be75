/*
 * Shows and cancels a single high-priority notification that carries a text message. The first
 * show fetches the notification manager and, on Android O and later, registers the channel. Every
 * show then rebuilds the notification with the new text and posts it under one fixed id, replacing
 * any earlier one. Tapping or dismissing it sends a cancel broadcast to the beacon scan receiver.
 */
package com.tuya.smart.nearunlock.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.nearunlock.R;
import com.tuya.smart.nearunlock.receiver.BleUnLockIBeaconScanReceiver;
import com.tuya.smart.sdk.TuyaSdk;

public class FindNotifyInstance {

    /**
     * Shared by notify and cancel; the fixed id means at most one such notification is shown at a
     * time.
     */
    private static final int NOTIFICATION_ID = 12001;

    private static final String NOTIFICATION_CANCEL_ID = "tuya_common";

    private static final String TAG = "NearUnlock_FindNotifyInstance";

    private NotificationManager notificationManager;
    private Notification notification;
    private static FindNotifyInstance findNotifyInstance = new FindNotifyInstance();

    private FindNotifyInstance() {
    }

    public static FindNotifyInstance getInstance() {
        return findNotifyInstance;
    }

    /**
     * Before the first show the manager is still null, so this does nothing.
     */
    public void closeNotify() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public void showNotify(String content) {
        // The null manager doubles as the setup flag, so the channel is created once per instance.
        if (notificationManager == null) {
            assembleNotification();
        }
        // Must run before showNotification, which posts whatever notification this call last
        // built.
        notificationBuilder(TuyaSdk.getApplication().getApplicationContext(), content);
        showNotification();
    }

    private void assembleNotification() {
        notificationManager = (NotificationManager) TuyaSdk.getApplication().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CANCEL_ID, TuyaSdk.getApplication().getString(R.string.push_channel_common), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void notificationBuilder(Context context, String notifyMsg) {
        Intent deleteIntent = new Intent(context, BleUnLockIBeaconScanReceiver.class);
        // The same intent serves as both content and delete intent, so a tap and a swipe both
        // deliver this action to the receiver.
        deleteIntent.setAction("CANCEL_NOTIFY");
        deleteIntent.setPackage(context.getPackageName());

        PendingIntent pendingIntent;
        // From API 31 a mutability flag is required. FLAG_UPDATE_CURRENT with the fixed request
        // code 1 reuses one pending intent across shows.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getBroadcast(context, 1, deleteIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 1, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CANCEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentText(notifyMsg)
                .setWhen(System.currentTimeMillis());

        notification = builder.build();
    }

    private void showNotification() {
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

}
