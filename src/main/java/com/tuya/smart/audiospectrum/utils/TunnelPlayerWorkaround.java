/*
 * Reads a system property by reflection to tell whether tunnel decoding is on, and builds the
 * looping silent player used in that case.
 */
package com.tuya.smart.audiospectrum.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * Devices that decode audio in tunnel mode give the Visualizer no data unless a second, ordinary
 * player is running: this plays a silent clip on loop beside the real one.
 */
public class TunnelPlayerWorkaround {

    private static final String TAG = "TunnelPlayerWorkaround";

    private static final String SYSTEM_PROP_TUNNEL_DECODE_ENABLED = "tunnel.decode";

    public static boolean isTunnelDecodeEnabled(Context context) {
        try {
            // SystemProperties is hidden from apps, so it is reached by reflection; any failure is
            // passed to L.e and read as false.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object enabled = properties.getMethod("getBoolean", String.class, boolean.class)
                    .invoke(null, SYSTEM_PROP_TUNNEL_DECODE_ENABLED, false);
            return Boolean.TRUE.equals(enabled);
        } catch (Exception e) {
            L.e(TAG, "read " + SYSTEM_PROP_TUNNEL_DECODE_ENABLED + " failed", e);
            return false;
        }
    }

    public static MediaPlayer createSilentMediaPlayer(Context context) {
        // create returns null when the clip cannot be prepared; otherwise the player comes back
        // already playing, and the caller must stop and release it.
        MediaPlayer player = MediaPlayer.create(context, R.raw.audio_spectrum_silence);
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
        return player;
    }
}
