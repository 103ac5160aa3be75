/*
 * Passes the notification intent on to the app router as a bundle, so the rn_local_alarm page
 * receives the alarm's identify.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;

/**
 * A tapped or dismissed alarm notification (before Android 12): routes the alarm's identify, the
 * intent's action, to the local alarm route (LocalAlarmApp).
 */
public class OpenPanelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = new Bundle();
        // The action is copied as it is, null included; nothing here checks it against the stored
        // alarms.
        bundle.putString("action", intent.getAction());
        UrlRouter.execute(UrlRouter.makeBuilder(context, "rn_local_alarm", bundle));
    }
}
