/*
 * Forwards reject and accept taps from the call notification to the running DoorBellCallService;
 * with no active call, the broadcast is dropped.
 */
package com.tuya.smart.camera.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DoorbellCallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (DoorBellCallService.getSharedInstance() != null) {
            DoorBellCallService.getSharedInstance().handleNotificationAction(intent);
        }
    }
}
