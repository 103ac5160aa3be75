/*
 * Wraps the system AudioManager and treats a null context as nothing to do. A page calls
 * choiceAudioModel to set the mode and route, and pauseMusic to take transient focus with its
 * listener. It then calls dispose with that same listener to give the focus back and return to
 * MODE_NORMAL.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The sound of a camera page: the phone's audio mode and speaker (the speaker unless a headset is
 * on), and the other apps' music paused while the page is shown.
 */
public class AudioUtils {

    /**
     * Null for a null context, which each method that takes a context checks before touching the
     * manager.
     */
    private static AudioManager manager(Context context) {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Sets the audio mode (AudioManager.MODE_*), to the speaker unless a headset is on. */
    public static void choiceAudioModel(Context context, int mode) {
        AudioManager audioManager = manager(context);
        if (audioManager == null) {
            return;
        }
        audioManager.setMode(mode);
        // Turns the speaker on only when no wired, Bluetooth A2DP or SCO headset is found, as
        // judged at the moment of this call.
        audioManager.setSpeakerphoneOn(!isHeadsetOn(audioManager));
    }

    @SuppressWarnings("deprecation")
    public static boolean isHeadsetOn(AudioManager audioManager) {
        // Needs a non-null manager; any one of the three routes counts as a headset.
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }

    /** Takes the audio focus for a while, so other apps' music pauses. */
    @SuppressWarnings("deprecation")
    public static void pauseMusic(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = manager(context);
        if (audioManager != null) {
            // AUDIOFOCUS_GAIN_TRANSIENT asks other apps to pause rather than stop. The listener
            // passed here is the one dispose must hand back.
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /** Gives the focus taken with the same listener back and the normal audio mode. */
    @SuppressWarnings("deprecation")
    public static void dispose(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = manager(context);
        if (audioManager != null) {
            // Focus is matched by listener, so dispose has to get the same object pauseMusic got.
            // The mode is reset after the focus is released.
            audioManager.abandonAudioFocus(listener);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
}
