/*
 * Keeps at most one playing MediaPlayer and one vibrating Vibrator in static fields, and all three
 * public methods lock on the class, so play and stop never interleave. Each play first stops and
 * releases whatever was running. It then starts a new player for the sound's raw resource on the
 * alarm stream and, when asked, starts the vibration. stopMedia cancels both and clears the
 * fields, so it is the one call that ends a looped sound or a repeating vibration.
 */
package com.syteno.stencil.component.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

/**
 * Plays one of the app's sounds at a time, once or looped, until stopped.
 */
public class MediaUtils {
    private static MediaPlayer sPlayer;
    private static Vibrator sVibrator;

    private MediaUtils() {
    }

    /**
     * Empty when no application is available; PlayMediaEnum reads it to build its resource URIs.
     */
    static String packageName() {
        return MicroContext.getApplication() == null ? "" : MicroContext.getApplication().getPackageName();
    }

    /** Stops what plays and plays this sound on the alarm stream; null plays nothing. */
    public static synchronized void playMedia(Context context, boolean loop, PlayMediaEnum media) {
        stopMedia(context);
        if (media == null) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, media.rawId,
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build(), 0);
        // create returns null when the resource cannot be prepared; nothing then plays, and
        // sPlayer stays null from the stop above.
        if (player == null) {
            return;
        }
        player.setLooping(loop);
        player.start();
        sPlayer = player;
    }

    /**
     * The same, the phone also vibrating in the pattern (off, on, ... in milliseconds) when
     * vibrate is set, over again when repeat is set, until stopped.
     */
    public static synchronized void playMedia(Context context, boolean loop, boolean vibrate, long[] pattern,
                                              boolean repeat, PlayMediaEnum media) {
        playMedia(context, loop, media);
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Repeat index 0 loops the pattern from its start until cancelled; -1 plays it
                // once.
                vibrator.vibrate(pattern, repeat ? 0 : -1);
                sVibrator = vibrator;
            }
        }
    }

    public static synchronized void stopMedia(Context context) {
        if (sVibrator != null) {
            sVibrator.cancel();
            sVibrator = null;
        }
        if (sPlayer != null) {
            sPlayer.stop();
            sPlayer.release();
            sPlayer = null;
        }
    }
}
