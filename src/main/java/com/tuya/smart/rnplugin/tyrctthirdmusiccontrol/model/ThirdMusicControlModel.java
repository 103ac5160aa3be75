/*
 * Wraps AudioManager for the music bridge as an enum singleton that holds no state. It fetches the
 * audio service from an activity, reads the playback flag, and turns each control request into a
 * media key press. Each public method that takes an AudioManager returns false or does nothing
 * when it is null.
 */
package com.tuya.smart.rnplugin.tyrctthirdmusiccontrol.model;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

public enum ThirdMusicControlModel {
    INSTANCE;

    public AudioManager getAudioManager(Activity activity){
        // The activity must be non-null; the manager checks this before calling.
        return  (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isMusicActive(AudioManager audioManager){
        if (audioManager == null){
            return false;
        }
        return audioManager.isMusicActive();
    }

    public void playMusic(AudioManager audioManager){
        if (audioManager == null){
            return;
        }
        this.dispatchMediaKeyEvent(audioManager, KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void pauseMusic(AudioManager audioManager){
        if (audioManager == null){
            return;
        }
        this.dispatchMediaKeyEvent(audioManager, KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public void nextMusic(AudioManager audioManager){
        if (audioManager == null){
            return;
        }
        this.dispatchMediaKeyEvent(audioManager, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void previousMusic(AudioManager audioManager){
        if (audioManager == null){
            return;
        }
        this.dispatchMediaKeyEvent(audioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    private void dispatchMediaKeyEvent(AudioManager audioManager, int keyCode){
        // Sends the down event before the up event, so the pair forms one complete key press, like
        // a tap on a hardware media button.
        final KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        final KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        audioManager.dispatchMediaKeyEvent(downEvent);
        audioManager.dispatchMediaKeyEvent(upEvent);
    }
}
