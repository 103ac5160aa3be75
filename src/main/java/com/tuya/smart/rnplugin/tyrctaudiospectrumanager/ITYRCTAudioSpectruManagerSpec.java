/*
 * Declares the calls the React Native side can make: list local songs, play, stop, pause or resume
 * one audio file, and forward spectrum data.
 */
package com.tuya.smart.rnplugin.tyrctaudiospectrumanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTAudioSpectruManagerSpec {
    void getLocalMediaLibrary(Callback mediaLibraryCb, Callback errorCb);

    void audioPlay(String filePath, Callback errorCb, Callback completionCb);

    void audioStop();

    void audioPause();

    void audioResume();

    void onSpectruData(ReadableMap data);
}
