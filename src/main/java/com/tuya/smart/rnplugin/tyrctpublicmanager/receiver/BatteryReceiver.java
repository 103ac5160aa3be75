/*
 * Turns each battery-changed broadcast into a BatteryEventModel posted on the SDK's event bus.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syteno.stencil.event.type.BatteryEventModel;
import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * Hands each battery change the system broadcasts to the SDK event bus (BatteryChangedEvent).
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored. No value from the intent is passed on, so
        // subscribers read the battery state themselves.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            TuyaSmartSdk.getEventBus().post(new BatteryEventModel());
        }
    }
}
