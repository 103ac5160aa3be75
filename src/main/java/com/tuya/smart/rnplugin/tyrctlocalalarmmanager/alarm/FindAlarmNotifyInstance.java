/*
 * Shows a high-priority notification for a local alarm and starts the alarm sound, and later stops
 * the sound and removes that notification. playAlarm runs three steps in fixed order: it gets the
 * notification manager and, on Android O and later, creates a channel keyed by the alarm's
 * identifier. It then builds a notification whose tap and dismiss both fire one pending intent,
 * and finally posts that notification and starts playback. The notification id is derived from the
 * identifier, so closeAlarmAlert can cancel the same notification using only the alarm bean. The
 * manager and the last built notification are held as fields of the shared single instance.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.R;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.bean.AlarmBean;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.receiver.OpenPanelReceiver;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.component.media.MediaUtils;
import com.syteno.stencil.component.media.PlayMediaEnum;

import java.lang.ref.WeakReference;

public class FindAlarmNotifyInstance {
    private static final String TAG = "FindNotifyInstance";
    /**
     * Assigned only by assembleNotification, so it stays null until the first playAlarm in this
     * process.
     */
    private NotificationManager notificationManager;
    /**
     * Overwritten on every playAlarm; showNotification posts whichever notification was built
     * last.
     */
    private Notification notification;
    private static volatile FindAlarmNotifyInstance instance;

    private WeakReference<MediaPlayer> wrfMediaPlayer;

    /**
     * Double-checked locking; the volatile field ensures other threads never see a partly
     * constructed instance.
     */
    public static FindAlarmNotifyInstance getInstance() {
        if (instance == null) {
            synchronized (FindAlarmNotifyInstance.class) {
                if (instance == null) {
                    instance = new FindAlarmNotifyInstance();
                }
            }
        }
        return instance;
    }

    /**
     * 播放闹铃
     *
     * @param alarmBean
     * @param context
     */
    public void playAlarm(AlarmBean alarmBean, Context context) {
        // The order is required: showNotification uses the manager set here, and on O and later
        // the channel must exist before a notification that names it is posted.
        assembleNotification(context, alarmBean);
        notificationBuilder(context, alarmBean, alarmBean.getContent());
        showNotification(alarmBean);
    }

    /**
     * 显示通知
     *
     * @param alarmBean
     */
    private void showNotification(AlarmBean alarmBean) {
        // An empty identifier returns before any notification or sound, because it could not
        // produce a stable id.
        if (alarmBean == null || TextUtils.isEmpty(alarmBean.getIdentify())) {
            return;
        }

        // The same identifier always gives the same id, so posting again replaces the earlier
        // notification, and closeAlarmAlert recomputes this id to cancel it.
        int notifyId = alarmBean.getIdentify().hashCode();
        notificationManager.notify(notifyId, notification);
        alarmPlay(TuyaSdk.getApplication());
    }


    /**
     * 构建通知
     *
     * @param context
     * @param alarmBean
     * @param messageContext
     */
    private void notificationBuilder(Context context, AlarmBean alarmBean, String messageContext) {


        Intent intent = new Intent();
        String identify = alarmBean.getIdentify();
        // The action makes each alarm's intent distinct. PendingIntent matching compares the
        // action, so alarms with different identifiers get separate pending intents even though
        // all use request code 1.
        intent.setAction(identify);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = null;
        // On Android 12 and later the tap opens an activity directly, by class name, with a url
        // extra that carries the identifier as its action parameter. FLAG_IMMUTABLE is set because
        // that platform level requires each pending intent to declare its mutability. Earlier
        // levels send a broadcast to OpenPanelReceiver instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ComponentName componentName = new ComponentName(context, "com.tuya.smart.hometab.activity.local.alarm");
            intent.setComponent(componentName);
            intent.putExtra("url", "syteNo://rn_local_alarm?action=" + identify);
            // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent that already
            // exists, so the url always reflects the current identifier.
            pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            ComponentName componentName = new ComponentName(context, OpenPanelReceiver.class);
            intent.setComponent(componentName);

            pendingIntent = PendingIntent.getBroadcast(
                    context,
                    1,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        // The channel id equals the identifier, matching the channel created in
        // assembleNotification. The same pending intent is used for content and delete, so tapping
        // the notification and swiping it away both run the open path.
        notification = new NotificationCompat.Builder(context, alarmBean.getIdentify())
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setContentTitle(alarmBean.getName())
                .setContentText(alarmBean.getContent())
                .setWhen(System.currentTimeMillis())
                .build();
    }

    /**
     * 组装通知
     *
     * @param context
     * @param bean
     */
    private void assembleNotification(Context context, AlarmBean bean) {
        // One channel is created per alarm identifier with high importance, lights and vibration.
        // Creating a channel whose id already exists does not reset the settings the user has
        // changed.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(bean.getIdentify(), TuyaSdk.getApplication().getString(R.string.push_channel_common), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 设置当前系统最大闹铃音量，如果连接了蓝牙设备，则跳过，不处理闹铃音量
     *
     * @param context
     */
    private void setMaxAlarmVolume(Context context) {
        if (context == null) {
            return;
        }
        if (isBluetoothHeadsetConnected()) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != max) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, max, 0);
        }
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }


    /**
     * 播放闹铃声音
     *
     * @param context
     */
    private void alarmPlay(Context context) {
        // Sound is started through MediaUtils on the application context, and closeAlarmAlert
        // stops it with stopMedia.
        MediaUtils.playMedia(TuyaSdk.getApplication(), true, PlayMediaEnum.to(15));
    }

    /**
     * 蓝牙耳机是否连接
     *
     * @return 蓝牙耳机是否连接
     */
    private boolean isBluetoothHeadsetConnected() {
        boolean ret = false;
        try {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                ret = BluetoothAdapter.getDefaultAdapter().
                        getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothHeadset.STATE_DISCONNECTED;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 关闭闹钟
     */
    public void closeAlarmAlert(AlarmBean alarmBean) {
        // Sound is stopped before the guard, so it stops even when the bean is null or has no
        // identifier.
        MediaUtils.stopMedia(TuyaSdk.getApplication());
        if (alarmBean == null || TextUtils.isEmpty(alarmBean.getIdentify())) {
            return;
        }
        int notifyId = alarmBean.getIdentify().hashCode();
        // Still null if no alarm was played in this process, in which case there is nothing to
        // cancel.
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }

    /**
     * 停止报警声音
     */
    private void alarmPause() {
        L.d(TAG, "alarmPause called.");
        if (wrfMediaPlayer != null && wrfMediaPlayer.get() != null) {
            L.d(TAG, "mediaPlayer lived.");
            wrfMediaPlayer.get().pause();
        }
    }

}
