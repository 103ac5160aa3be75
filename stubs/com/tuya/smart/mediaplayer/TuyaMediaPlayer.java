/*
 * Stand-in for the media-player SDK's RTSP player. This machine has no stream decoder: opening a
 * stream fails, so no frame reaches the listener, and playing, snapshots and recordings, which
 * need an open stream, fail too. Codes: 0 or more is success, negative is failure.
 */
package com.tuya.smart.mediaplayer;

import com.tuya.smart.mediaplayer.callback.MediaPlayerListener;

public class TuyaMediaPlayer {
    private static final int NO_STREAM = -1;

    public void createMediaPlayer() {
    }

    public void regesiterMediaPlayerListener(MediaPlayerListener listener) {
    }

    public int openStream(String url) {
        return NO_STREAM;
    }

    public int startPlay() {
        return NO_STREAM;
    }

    public int snatShot(String path) {
        return NO_STREAM;
    }

    public int startRecord(String dir, String videoName, String thumbnailName, int rotation, int mode) {
        return NO_STREAM;
    }

    public int stopRecord() {
        return NO_STREAM;
    }

    public void destroyMediaPlayer() {
    }
}
