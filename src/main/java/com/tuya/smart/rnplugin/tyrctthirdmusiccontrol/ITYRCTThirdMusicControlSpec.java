/*
 * Declares the five playback operations the music bridge module exposes; each reports back through
 * either its success callback or its error callback.
 */
package com.tuya.smart.rnplugin.tyrctthirdmusiccontrol;

import com.facebook.react.bridge.Callback;

public interface ITYRCTThirdMusicControlSpec {

    void isMusicActive(Callback successCallback, Callback errorCallback);

    void startPlayMusic(Callback successCallback, Callback errorCallback);

    void pausePlayMusic(Callback successCallback, Callback errorCallback);

    void skipToNextMusic(Callback successCallback, Callback errorCallback);

    void skipToPreviousMusic(Callback successCallback, Callback errorCallback);
}
