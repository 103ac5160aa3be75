/*
 * Shows an incoming doorbell call as a foreground notification, rings and vibrates, and ends
 * itself after 25 seconds unless stopped sooner. startDoorBellCallService looks up the device and
 * starts the service only when the lookup succeeds. onStartCommand stores the push bundle fields,
 * then sets the static sharedInstance before building the notification. The notification's reject
 * and accept actions are broadcasts to DoorbellCallBroadcastReceiver, which reaches this instance
 * through sharedInstance and calls handleNotificationAction. onDestroy stops vibration, removes
 * pending handler callbacks, clears sharedInstance and releases the DP helper.
 */
package com.tuya.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCDpHelper;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.AbsCameraPushService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.media.PlayMediaEnum;

import java.util.Set;

public class DoorBellCallService extends Service {

    private static final String TAG = "DoorBellCallService";
    /**
     * Non-null only between onStartCommand and onDestroy. While set, a new start request just
     * shows a toast, and the receiver can reach the running call.
     */
    private static DoorBellCallService sharedInstance;

    private static final String CHANNEL_ID = "tuya_doorbell_front";
    private static final String CHANNEL_NEW_ID = "tuya_doorbell_front_new";
    /**
     * Resolved once, when the class loads, from the application context, so the channel name
     * follows the locale in effect at that moment.
     */
    private static final String CHANNEL_NAME = AppUtils.getContext()
            .getString( R.string.push_channel_front_doorbell );

    /**
     * Prefixed with the package name; handleNotificationAction matches incoming broadcasts against
     * these exact strings.
     */
    public static final String BROADCAST_ACTION_REJECT = AppUtils.getContext().getPackageName() + ".REJECT_CALL";
    public static final String BROADCAST_ACTION_ACCEPT = AppUtils.getContext().getPackageName() + ".ACCEPT_CALL";


    /**
     * Read from "extra_camera_type". Only "doorbell" selects DoorBellCallingActivity and the DP
     * feedback on accept. Any other value, null included, takes the direct camera path.
     */
    private String mMsgType;

    public final static String MSG_TYPE_DOORBELL = "doorbell";
    public final static String MSG_TYPE_AC_DOORBELL = "ac_doorbell";

    private Bundle mBundle;
    /**
     * The same id is passed to startForeground, so stopForeground(true) removes exactly this
     * notification.
     */
    private static final int ID_INCOMING_CALL_NOTIFICATION = 202;
    private Vibrator vibrator;
    private String mUrl;
    private String mMsgTitle;
    private String mMsgContent;
    private Handler mHandler;
    private ITuyaIPCDpHelper mDPHelper;

    public static DoorBellCallService getSharedInstance() {
        return sharedInstance;
    }

    /**
     * Precondition: the intent must carry a "params" bundle with "devId". The same intent is later
     * delivered to onStartCommand.
     */
    public static void startDoorBellCallService(final Intent intent) {
        Bundle bundle = intent.getBundleExtra("params");
        String devId = bundle.getString("devId");
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                try {
                    // On API 26+ startForegroundService obliges the service to call
                    // startForeground soon; showIncomingNotification does this on the first start.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AppUtils.getContext().startForegroundService(intent);
                    } else {
                        AppUtils.getContext().startService(intent);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // When the device lookup fails, the service is never started and no call is shown.
            @Override
            public void failed(String errorMsg, String errorCode) {

            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "onStartCommand");
        Bundle bundle = intent.getBundleExtra("params");
        if (bundle == null) {
            L.e(TAG, "bundle is null");
            return START_NOT_STICKY;
        }
        final String devId = bundle.getString("devId");
        // A second call arriving while one is ringing does not replace it. It only shows a toast
        // with the device name and the call prompt.
        if (sharedInstance != null) {
            L.e(TAG, "Tried to start the Doorbell call service when it's already started");
            DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
                @Override
                public void success(DeviceBean deviceBean) {
                    if (deviceBean != null) {
                        ToastUtil.showToast(
                                DoorBellCallService.this,
                                deviceBean.name
                                        + "\n"
                                        + getString(R.string.ipc_call_prompt),
                                Toast.LENGTH_LONG,
                                Gravity.CENTER);
                    }
                }

                @Override
                public void failed(String errorMsg, String errorCode) {

                }
            });
            // The second intent's data is dropped; the current call keeps its bundle, notification
            // and timer.
            return START_NOT_STICKY;
        }
        // These fields feed both the notification texts and the later answer intents, so they must
        // be set before startRinging.
        mBundle = bundle;
        mMsgType = bundle.getString("extra_camera_type");
        mMsgTitle = bundle.getString("title");
        mMsgContent = bundle.getString("content");
        mUrl = intent.getStringExtra("url");
        sharedInstance = this;
        // Used only to send the answered feedback in answerDoorBellCalling; released in onDestroy.
        mDPHelper = TuyaIPCSdk.createIPCDpHelper(devId);
        startRinging();
        return START_NOT_STICKY;
    }

    private void startRinging() {
        showIncomingNotification();

        mHandler = new Handler();
        // After 25000 ms the call times out: vibration stops, and stopSelf leads to onDestroy. If
        // the call ends earlier, onDestroy removes this callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopVibration();
                stopSelf();
            }
        }, 25000);
    }

    /**
     * stopSelf triggers onDestroy, which does the cleanup; no state is cleared here.
     */
    public void stopRinging() {
        stopSelf();
    }

    private void showIncomingNotification() {
        int redId = 0;
        AbsCameraPushService cameraPushService = (AbsCameraPushService) MicroServiceManager
                .getInstance()
                .findServiceByInterface(AbsCameraPushService.class.getName());
        if (null != cameraPushService) {
            redId = cameraPushService.getNotificationSmallIconResId();
        }
        // With no small icon a platform call icon is used, so startForeground is still reached
        // after startForegroundService on API 26+.
        if (redId == 0) {
            L.e(TAG, "redId == 0");
            redId = android.R.drawable.sym_call_incoming;
        }
        Intent tapIntent ;

        // On API 29+ with the app in the background, the tap opens the call activity directly with
        // mBundle as flat extras. Otherwise it goes through the router action with "url" and
        // "params". The reject and answer intents copy these same extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground()) {
            //后台
            Class<?> activity;
            if(MSG_TYPE_DOORBELL.equals(mMsgType)){
                activity=DoorBellCallingActivity.class;
            }else {
                activity=DoorBellDirectCameraActivity.class;
            }
            tapIntent = new Intent(this, activity);
            tapIntent.putExtras(mBundle);
            L.i(TAG,"showIncoming App OnBackground");
        }else{
            tapIntent = new Intent();
            tapIntent.setAction("com.tuya.smart.action.router");
            tapIntent.setPackage(AppUtils.getContext().getPackageName());
            tapIntent.putExtra("url", mUrl);
            tapIntent.putExtra("params", mBundle);
            L.i(TAG,"showIncoming App not Background");
        }
        // Request code 0 with FLAG_UPDATE_CURRENT lets a later call reuse this PendingIntent and
        // refresh its extras. FLAG_IMMUTABLE meets the mutability flag that API 31+ demands.
        PendingIntent tapPendingIntent = PendingIntent.getActivity(
                this,
                0,
                tapIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(redId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(mMsgTitle)
                .setSubText(mMsgContent)
                .setContentIntent(tapPendingIntent)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX);

        // The same URI is compared against the existing channel's sound below and is set directly
        // on pre-O builders.
        Uri soundProviderUri = Uri.parse(PlayMediaEnum
                .to(13)
                .medialFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Delete the old channel if it exists
            NotificationChannel oldChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            // A channel's sound and importance cannot be changed by the app after creation, so the
            // settings live under a new id and the old id is dropped.
            if (oldChannel != null) {
                notificationManager.deleteNotificationChannel(oldChannel.getId());
            }

            // Create a new notification channel if it doesn't exist
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_NEW_ID);
            boolean create = true;
            if (channel != null) {
                // The channel is reused only when all three settings still hold. Example:
                // importance lowered to IMPORTANCE_DEFAULT fails the first test, so the channel is
                // deleted and recreated at IMPORTANCE_HIGH.
                if ((channel.getImportance() >= NotificationManager.IMPORTANCE_HIGH)
                        && soundProviderUri.equals(channel.getSound())
                        && channel.shouldVibrate()) {
                    // All good, use this channel
                    create = false;
                } else {
                    // The user messed up the notification channel; delete it and create a proper one
                    L.d(TAG, "User messed up the notification channel; deleting it and creating a proper one");
                    notificationManager.deleteNotificationChannel(CHANNEL_NEW_ID);
                }
            }

            if (create) {
                channel = new NotificationChannel(
                        CHANNEL_NEW_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setBypassDnd(true);
                String soundPath = PlayMediaEnum
                        .to(13)
                        .medialFile;
                channel.setSound(Uri.parse(soundPath), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                // VISIBILITY_SECRET keeps the call notification off the secure lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.enableLights(true);
                channel.canShowBadge();
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
            // Set for both the reused and the new channel, so the notification always posts to
            // CHANNEL_NEW_ID.
            builder.setChannelId(CHANNEL_NEW_ID);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(soundProviderUri, AudioManager.STREAM_RING);
        }

        //reject intent
        Intent rejectIntent = new Intent(this, DoorbellCallBroadcastReceiver.class);
        rejectIntent.setAction(BROADCAST_ACTION_REJECT);
        rejectIntent.putExtras(tapIntent.getExtras());
        // Reject and answer share request code 0 but differ in action, so they are distinct
        // PendingIntents. FLAG_CANCEL_CURRENT replaces any earlier one with the same action.
        PendingIntent endPendingIntent = PendingIntent.getBroadcast(this, 0, rejectIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.camera_speaker_btn_cancel, "", endPendingIntent);

        //answer intent
        Intent answerIntent = new Intent(this, DoorbellCallBroadcastReceiver.class);
        answerIntent.setAction(BROADCAST_ACTION_ACCEPT);
        // Holds the router action in the foreground case and null in the background case, where
        // tapIntent has no action.
        answerIntent.putExtra("action_router", tapIntent.getAction());
        answerIntent.putExtras(tapIntent.getExtras());
        PendingIntent answerPendingIntent = PendingIntent.getBroadcast(this, 0, answerIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.camera_speaker_btn_active, "", answerPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(0xffeb5729);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An empty pattern keeps the notification itself from vibrating; startVibration drives
            // the vibrator instead.
            builder.setVibrate(new long[0]);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_CALL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The full-screen intent is the same as the tap intent, so a locked or idle device can
            // open the call screen directly.
            builder.setFullScreenIntent(tapPendingIntent, true);
        }
        // The custom RemoteViews are assigned to the built Notification below, replacing the
        // builder's standard layouts.
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.view_camera_doorbell_call_notification);
            try {
                // If the package lookup fails, the error is only printed and the layout keeps its
                // default image.
                int icon = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).applicationInfo.icon;
                bigView.setImageViewResource(R.id.iv_notification_icon, icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            bigView.setTextViewText(R.id.tv_notification_title, mMsgTitle);
            bigView.setTextViewText(R.id.tv_notification_content, mMsgContent);
            bigView.setOnClickPendingIntent(R.id.iv_notification_accept, answerPendingIntent);
            bigView.setOnClickPendingIntent(R.id.iv_notification_reject, endPendingIntent);
            notification.bigContentView = bigView;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification.headsUpContentView = bigView;
            }
            notification.contentView = bigView;

            try {
                int icon = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).applicationInfo.icon;
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), icon));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Posting in the foreground meets the startForegroundService contract; vibration starts
        // only after the notification is shown.
        startForeground(ID_INCOMING_CALL_NOTIFICATION, notification);
        startVibration();
    }

    private Bundle getBundleFromUrl() {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(mUrl)) return bundle;
        try {
            Uri uri = Uri.parse(mUrl);
            Set<String> keySet = uri.getQueryParameterNames();
            if (keySet != null && !keySet.isEmpty()) {
                for (String key : keySet) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Runs on the receiver's broadcast. Reject ends the call at once. Accept opens the call UI but
     * leaves the service running; it ends through the 25-second timer or a later stopRinging.
     */
    public void handleNotificationAction(Intent intent) {
        L.d(TAG, "handleNotificationAction " + intent.getAction());
        if (BROADCAST_ACTION_REJECT.equals(intent.getAction())) {
            stopForeground(true);
            stopRinging();
        } else if (BROADCAST_ACTION_ACCEPT.equals(intent.getAction())) {
            if (MSG_TYPE_DOORBELL.equals(mMsgType)){
                answerDoorBellCalling();
            }
            else {
                answerCalling();
            }
        }
    }

    private void startVibration() {
        try {
            vibrator = (Vibrator) AppUtils.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // For this two-value pattern, the vibrator waits 1500 ms, vibrates 500 ms, then
            // repeats from index 0 until cancel(). Any failure is ignored, so a call can ring
            // without vibration.
            long[] pattern = new long[]{1500, 500};
            vibrator.vibrate(pattern, 0);
        } catch (Exception ignored) {

        }
    }

    private void stopVibration() {
        // Setting the field to null makes the second call, from the timer and then onDestroy, a
        // no-op.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }


    private void answerDoorBellCalling() {
        // The "ipc_doorbell_fb" DP tells the device the call was answered. The router launch waits
        // 500 ms on mHandler, which startRinging created. If the service is destroyed first, the
        // launch is cancelled.
        mDPHelper.publishDps("ipc_doorbell_fb", DoorBellFeedbackMode.ANSWERED.getDpValue(), null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                answerCalling();
            }
        }, 500);

    }

    private void answerCalling() {
        Intent intent = new Intent("com.tuya.smart.action.router");
        intent.putExtra("url", mUrl);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_doorbell_auto_accept", true);
        // mBundle is merged after the auto-accept flag, so a same-named key in mBundle would
        // override it.
        bundle.putAll(mBundle);
        intent.putExtra("params", bundle);
        intent.setPackage(MicroContext.getApplication().getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        stopVibration();
        if (mHandler != null) {
            // Removes both the 25-second timeout and any pending 500 ms answer launch.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Clearing this lets the next doorbell push start a fresh call, and makes the receiver
        // ignore late notification actions.
        sharedInstance = null;
        if (mDPHelper != null) {
            mDPHelper.onDestroy();
        }
    }
}
