/*
 * Checks the caller's activity and its audio service, then delegates to the ThirdMusicControlModel
 * singleton. That either reports whether music is playing or sends a media key. Failures reach the
 * error callback with no arguments. Success reaches the success callback, which carries a boolean
 * only for the status query.
 */
package com.tuya.smart.rnplugin.tyrctthirdmusiccontrol.manager;

import android.app.Activity;
import android.media.AudioManager;

import com.facebook.react.bridge.Callback;
import com.tuya.smart.rnplugin.tyrctthirdmusiccontrol.model.ThirdMusicControlModel;

public class ThirdMusicControlManager {

    /**
     * Action codes accepted by musicActionControlProxy; the module passes one fixed code from each
     * control method.
     */
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_PAUSE = 2;
    public static final int ACTION_NEXT = 3;
    public static final int ACTION_PREVIOUS = 4;

    public void musicActiveProxy(Activity activity, Callback successCallback, Callback errorCallback) {
        if (activity == null) {
            errorCallback.invoke();
            return;
        }
        final AudioManager audioManager = ThirdMusicControlModel.INSTANCE.getAudioManager(activity);
        if (audioManager == null){
            errorCallback.invoke();
            return;
        }
        // Passes the boolean from AudioManager.isMusicActive, which is true while any music stream
        // is playing.
        successCallback.invoke(ThirdMusicControlModel.INSTANCE.isMusicActive(audioManager));
    }

    public void musicActionControlProxy(Activity activity, Callback successCallback, Callback errorCallback, int action){
        if (activity == null) {
            errorCallback.invoke();
            return;
        }
        final AudioManager audioManager = ThirdMusicControlModel.INSTANCE.getAudioManager(activity);
        if (audioManager == null){
            errorCallback.invoke();
            return;
        }
        // An action code that matches no case sends no key, yet it still reaches the success
        // callback below.
        switch (action){
            case ACTION_PLAY:
                ThirdMusicControlModel.INSTANCE.playMusic(audioManager);
                break;
            case ACTION_PAUSE:
                ThirdMusicControlModel.INSTANCE.pauseMusic(audioManager);
                break;
            case ACTION_NEXT:
                ThirdMusicControlModel.INSTANCE.nextMusic(audioManager);
                break;
            case ACTION_PREVIOUS:
                ThirdMusicControlModel.INSTANCE.previousMusic(audioManager);
                break;
        }
        // Success means the key events were dispatched, not that a player responded to them.
        successCallback.invoke();
    }

}
