/*
 * Listens for system volume-change broadcasts and, for the music stream only, reports the new
 * level to a listener as a map with the key volumeAfter.
 */
package com.tuya.smart.rnplugin.tyrctvolumemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

class VolumeReceiver extends BroadcastReceiver {
    private VolumeChangeListener callback;

    VolumeReceiver(VolumeChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The stream type comes from the broadcast extras; broadcasts for other streams, such as
        // ring or alarm, are ignored.
        int streamType = intent.getExtras().getInt("android.media.EXTRA_VOLUME_STREAM_TYPE");
        //判断是音量改变的广播
        if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") && streamType == AudioManager.STREAM_MUSIC){
            // The level is read back from AudioManager rather than taken from the intent, giving
            // the value at receive time.
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            WritableMap map = Arguments.createMap();
            map.putDouble("volumeAfter",volume);
            callback.onChange(map);
        }
    }
}
