/*
 * Broadcast receiver that calls closeFindNotify on the shared BeaconNotifyInstance for every
 * intent it receives, ignoring the intent's action and extras.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.manager.BeaconNotifyInstance;

public class BeaconFenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BeaconNotifyInstance.getInstance().closeFindNotify();
    }
}
