/*
 * Maps each wired or Bluetooth headset broadcast to a plugged flag. It then passes the negation of
 * that flag to AudioManager, so the speakerphone goes off when a headset connects and back on when
 * it disconnects.
 */
package com.tuya.smart.camera.utils.broadcast;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Registered by a camera page while it is shown: a wired or Bluetooth headset plugged in takes
 * the camera's sound off the speaker, and unplugged puts it back.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null means no decision. Other actions, and the Bluetooth connecting and disconnecting
        // states, leave the speaker as it is.
        Boolean plugged = null;
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
            // The wired broadcast reports 1 for plugged; any other value counts as unplugged. A
            // broadcast without the extra leaves the speaker unchanged.
            plugged = intent.getIntExtra("state", 0) == 1;
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                plugged = true;
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                plugged = false;
            }
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (plugged != null && audioManager != null) {
            audioManager.setSpeakerphoneOn(!plugged);
        }
    }
}
